/*
 * Lets the signed-in user change their password. The employee code comes from shared preferences
 * or, if that entry is empty, from the local user table, and a code found there is written back to
 * preferences. The Change button checks that all three fields are filled and that the new password
 * and its confirmation match, then sends the code, the current password and the new one to the
 * server. The server's result text is shown, and a success result offers to log out. Logging out
 * clears the local tables, the user and every preference, then restarts LoginScreen in a new task.
 */
package com.ralvivan.hrms.activities.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.ralvivan.hrms.R;
import com.ralvivan.hrms.database.access.UserAccess;
import com.ralvivan.hrms.retrofit.JSONResponse;
import com.ralvivan.hrms.retrofit.RequestInterface;
import com.ralvivan.hrms.retrofit.RetrofitClient;
import com.ralvivan.hrms.util.ConnectionDetector;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResetpasswordFragment extends Fragment {

/**
 * Filled on each click before loadJSON runs, because loadJSON reads these fields rather than
 * taking arguments.
 */
private String empCode, currentPassword, newPassword, confirmNewPassword;
private EditText edtCurrentpassword, edtNewPassword, edtConfirmNewPassword;
private Button btnChange;

private RelativeLayout rlProgressBar;
private UserAccess userAccess;
private AlertDialog logoutAlert;
private SharedPreferences pref;
private SharedPreferences.Editor editor;
/**
 * Recomputed on every validation call, so it reflects only the latest click.
 */
private boolean isValidated = false;

private boolean isInternetPresent = false;
private ConnectionDetector cd;

private final String TAG = ResetpasswordFragment.class.getSimpleName();

@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,
					   Bundle savedInstanceState) {

View view = inflater.inflate(R.layout.fragment_change_password, container,
false);

edtCurrentpassword = (EditText) view.findViewById(R.id.edtCurrentpassword);
edtNewPassword = (EditText) view.findViewById(R.id.edtNewPassword);
edtConfirmNewPassword = (EditText) view
		.findViewById(R.id.edtConfirmNewPassword);
btnChange = (Button) view.findViewById(R.id.btnChange);
rlProgressBar = (RelativeLayout) view
		.findViewById(R.id.rlProgressBar);

userAccess = new UserAccess();
pref = getActivity().getApplicationContext().getSharedPreferences("MyPref",
		Context.MODE_PRIVATE);
editor = pref.edit();

// The "" default means a missing key falls through to the isEmpty fallback below.
empCode = pref.getString("empCode", "");

if (empCode == null || empCode.isEmpty()) {
	if (userAccess != null) {
		empCode = userAccess.getEmpCode();
		if (empCode != null && !empCode.isEmpty()) {
			// Only a non-empty fallback is cached, so later openings find it in preferences and
			// skip the table lookup.
			editor.putString("empCode", empCode);
			editor.commit();
		}
	}
}

btnChange.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View view) {

	// Fields are checked in order and checking stops at the first empty one, so at most one error
	// is set per click; the text is not trimmed, so spaces count as content.
	if (validation()) {
		currentPassword = edtCurrentpassword.getText().toString();
		newPassword = edtNewPassword.getText().toString();
		confirmNewPassword = edtConfirmNewPassword.getText().toString();

		// String.equals compares exactly, so case and spaces must match.
		if (newPassword.equals(confirmNewPassword)) {
			Toast.makeText(getActivity(), "Password Matched",
					Toast.LENGTH_SHORT).show();
			loadJSON();
		} else {
			edtConfirmNewPassword.setError("Passwords Doesn't Match");
		}
	}
}

});
return view;
}

private boolean validation() {

if (edtCurrentpassword.getText().toString().equals("")) {
	edtCurrentpassword.setError("Field Cannot Be Empty");
	isValidated = false;
} else if (edtNewPassword.getText().toString().equals("")) {
	edtNewPassword.setError("Field Cannot Be Empty");
	isValidated = false;
} else if (edtConfirmNewPassword.getText().toString().equals("")) {
	edtConfirmNewPassword.setError("Field Cannot Be Empty");
	isValidated = false;
} else {
	isValidated = true;
}
return isValidated;
}

private boolean loadJSON() {

rlProgressBar.setVisibility(View.VISIBLE);

RequestInterface requestInterface = RetrofitClient.getInstance().create(RequestInterface.class);
// The confirmation is sent as the new password; after the equals check it holds the same text as
// newPassword.
Call<JSONResponse> call = requestInterface.UpdatePassword(empCode, currentPassword, confirmNewPassword);

call.enqueue(new Callback<JSONResponse>(){
@Override
public void onResponse(Call<JSONResponse> call, Response<JSONResponse> response) {
// Hidden on any response, whether or not a body came back.
rlProgressBar.setVisibility(View.GONE);
if (response != null) {
JSONResponse jsonResponse = response.body();
if (jsonResponse != null) {
// The server's result text is shown as it is, and the logout prompt follows only a result that
// reports success, as the server's "... successfully" texts do.
String updatePasswordResult = jsonResponse.getUpdatePasswordResult();
Toast.makeText(getActivity(), "" + updatePasswordResult,
		Toast.LENGTH_SHORT).show();


if (updatePasswordResult != null && updatePasswordResult.toLowerCase().contains("successfully")) {
showAlertDialogLogOut(getActivity(), "Do you want to Log Out?",
		"Click Yes to Log Out", false);
}

} 
}
}
@Override
public void onFailure(Call<JSONResponse> call, Throwable t) {

// The fragment must still be attached to its activity when this callback runs, since getActivity()
// is dereferenced here.
cd = new ConnectionDetector(getActivity().getApplicationContext());
isInternetPresent = cd.isNetworkAvailable();
if(isInternetPresent) {
if(t != null && t.getMessage() != null) {
	Toast.makeText(getActivity().getApplicationContext(), "" + t.getMessage(), Toast.LENGTH_SHORT).show();
}
}else {
Toast.makeText(getActivity(), getString(R.string.internet_problem), Toast.LENGTH_SHORT).show();
}
rlProgressBar.setVisibility(View.GONE);
}
});

// The request runs asynchronously, so true only means it was queued, not that the password
// changed.
return true;

}

private void showAlertDialogLogOut(Context context, String title,String message, Boolean status) {
try {
// A new dialog is built on each call and replaces the one held in logoutAlert.
logoutAlert = new AlertDialog.Builder(getActivity()).create();
logoutAlert.setTitle(title);
// SET THE MESSAGE TYPES BUTTON AND INTERACTION
logoutAlert.setButton(AlertDialog.BUTTON_POSITIVE, "YES",
new DialogInterface.OnClickListener() {
	public void onClick(DialogInterface dialog, int which) {
		// LOG OUT AND RESTART AT THE LOGIN SCREEN IN A FRESH TASK
		onLogout();
		// CLEAR_TASK removes the current task, so Back cannot return to screens from the session
		// that just ended.
		Intent intent = new Intent(getActivity(), LoginScreen.class);
		intent.setFlags(
				Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);

		dialog.dismiss();
	}
});
logoutAlert.setButton(AlertDialog.BUTTON_NEGATIVE, "NO",
new DialogInterface.OnClickListener() {
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
});
// SHOW ONLY WHILE THE ACTIVITY IS ALIVE
if (!getActivity().isFinishing()) {
	logoutAlert.show();
}
} catch (Exception e) {
// FAILURES WHILE SHOWING THE DIALOG ARE IGNORED
}
}

/**
 * The tables are deleted only when userAccess exists, but preferences are always cleared; clear()
 * removes every key in the file, including empCode, before the commit.
 */
private void onLogout() {
if (userAccess != null) {
userAccess.deleteTables();
userAccess.deleteUser();
}
editor.clear();
editor.commit();
Toast.makeText(getActivity(), "Logout", Toast.LENGTH_SHORT).show();
}

private void dismissAlerts() {
// logoutAlert is null until a success result has produced a logout prompt, which is why it is
// checked here.
if (logoutAlert != null && logoutAlert.isShowing()) {
	logoutAlert.dismiss();
}
}

@Override
public void onDestroy() {
// CALL DISMISSDIALOGS ALWAYS
dismissAlerts();
super.onDestroy();
}

}
