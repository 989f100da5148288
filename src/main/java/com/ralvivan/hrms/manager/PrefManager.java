/*
 * Stores seven string settings (an employee code, two version strings, a date, a button status and
 * a sync date) in one private SharedPreferences file, with a getter and setter per key. The
 * constructor opens the file and one Editor that every setter reuses. Each setter writes its key
 * and commits before returning. Getters for the code and the versions default to an empty string,
 * and the others default to "0".
 */
package com.ralvivan.hrms.manager;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager {

    /**
     * Every key lives in the file named here, so renaming it leaves previously stored values
     * unreachable because the getters would open a different file.
     */
    private static final String PREF_NAME = "eastern";
    private static final String EMPCODE = "empcode";
    private static final String CURRENTVERSION = "currentversion";
    private static final String LATESTVERSION = "latestversion";
    private static final String PREFDATE = "prefdate";
    private static final String BUTTONSTATUS = "buttonstatus";
    private static final String SYNCDATE = "syncdate";
    Context _context;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    // shared pref mode
    int PRIVATE_MODE = Context.MODE_PRIVATE;

    public PrefManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    public void setEmpCode(String empcode) {
        editor.putString(EMPCODE, empcode);
        // commit() writes synchronously before returning, unlike apply().
        editor.commit();
    }

    public String getEmpCode() {
        return pref.getString(EMPCODE, "");
    }

    public void setCurrentversion(String currentversion) {
        editor.putString(CURRENTVERSION, currentversion);
        editor.commit();
    }

    public String getCurrentversion() {
        return pref.getString(CURRENTVERSION, "");
    }

    public void setLatestversion(String latestversion) {
        editor.putString(LATESTVERSION, latestversion);
        editor.commit();
    }

    public String getLatestversion() {
        return pref.getString(LATESTVERSION, "");
    }

    public void setPrefdate(String prefdate) {
        editor.putString(PREFDATE, prefdate);
        editor.commit();
    }

    public String getPrefdate() {
        // With "0" as the default, an unset key and a stored "0" read the same.
        return pref.getString(PREFDATE, "0");
    }

    public void setButtonstatus(String buttonstatus) {
        editor.putString(BUTTONSTATUS, buttonstatus);
        editor.commit();
    }

    public String getButtonstatus() {
        return pref.getString(BUTTONSTATUS, "0");
    }

    public void setSyncdate(String syncdate) {
        editor.putString(SYNCDATE, syncdate);
        editor.commit();
    }

    public String getSyncdate() {
        return pref.getString(SYNCDATE, "0");
    }

    public void clearPreferences() {
        // clear() empties every key in this file, including the employee code, so afterwards each
        // getter returns its default.
        editor.clear();
        editor.commit();
    }
}
