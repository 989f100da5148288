/*
 * Signs a user in with an employee code and password after checking the input and the network. A
 * successful verification stores the user rows locally, saves the employee code in shared
 * preferences and then requests that employee's details. When the details arrive they are stored,
 * a login-history record with the device's Android ID and app version is sent, and the activity
 * opens NavigationMain and finishes. The three requests are chained through Retrofit callbacks,
 * and each one shows the progress overlay until it answers. checkVersion runs in onCreate so that
 * currentVersion is set before any history record is sent.
 */
package com.ralvivan.hrms.activities.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvivan.hrms.R;
import com.ralvivan.hrms.activities.navigation.NavigationMain;
import com.ralvivan.hrms.database.access.EmployeeAccess;
import com.ralvivan.hrms.model.EmployeeDetailsInfo;
import com.ralvivan.hrms.model.UserInfo;
import com.ralvivan.hrms.retrofit.JSONResponse;
import com.ralvivan.hrms.retrofit.RequestInterface;
import com.ralvivan.hrms.retrofit.RetrofitClient;
import com.ralvivan.hrms.util.ConnectionDetector;

import java.util.ArrayList;
import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Response;

public class LoginScreen extends AppCompatActivity {

private static final String TAG = LoginScreen.class.getSimpleName();

private TextView txtVersion;

private RelativeLayout rl_progressBar;
private Button btnLogin;
private EditText edtEmpCode, edtPassword;

/**
 * Holds the rows from the last verification response; only the first row's employee code drives
 * the later steps.
 */
private ArrayList<UserInfo> userDetails;
private ArrayList<EmployeeDetailsInfo> empDetails;
/**
 * Each dialog is built on first use and then reused; onDestroy dismisses whichever one is showing.
 */
private AlertDialog closeAlert, dataAlert, errorAlert;

private EmployeeAccess empAccess;

private String username, password;
private ConnectionDetector cd;

/**
 * currentVersion is set by checkVersion and sent with the login history; androidDeviceId is read
 * only once employee details arrive.
 */
private String currentVersion, androidDeviceId;
private SharedPreferences pref;

private SharedPreferences.Editor editor;
private boolean isInternetPresent = false;

/**
 * The activity itself, which is why the dialog methods can cast it to Activity to test
 * isFinishing.
 */
private final Context context=this;
		
@Override
protected void onCreate(Bundle savedInstanceState) {

super.onCreate(savedInstanceState);

setContentView(R.layout.activity_login);
initViews();//Initializing view objects.

empAccess = new EmployeeAccess();
// ResetpasswordFragment reads "empCode" from this same preferences file.
pref = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
editor = pref.edit();

// checkVersion also looks up txtVersion, which initViews does not bind.
checkVersion();//Showing the installed app version

//Login button click event
btnLogin.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(final View view) {
	// Input is trimmed, so a field holding only spaces counts as empty; for example "   " has
	// length 0 and gives "Enter Username.".
	username = edtEmpCode.getText().toString().trim();
	password = edtPassword.getText().toString().trim();
	cd = new ConnectionDetector(getApplicationContext());
	isInternetPresent = cd.isNetworkAvailable();

	// A request is sent only when both fields are filled and a network is available; if both are
	// empty, only the username message shows, because that branch is tested first.
	if(username.length() > 0 && password.length() > 0){
		if(!isInternetPresent) {

			showDataAlert("No Internet Connection", "Please enable internet.");
		}else {
			loadJSON(username, password);
		}
	}else if(username.length() == 0){
		showErrorDialog("Enter Username.");
	}else if(password.length() == 0){
		showErrorDialog("Enter Password.");
	}
}
});
}

private void initViews(){
edtEmpCode = (EditText) findViewById(R.id.edtEmpCode);
edtPassword = (EditText) findViewById(R.id.edtPassword);
btnLogin = (Button) findViewById(R.id.btnLogin);
rl_progressBar = (RelativeLayout) findViewById(R.id.rl_progressBar);
}

private void loadJSON(String usr, String pwd){

rl_progressBar.setVisibility(View.VISIBLE);

// Each request builds its interface from the shared Retrofit instance returned by
// RetrofitClient.getInstance().
RequestInterface requestInterface = RetrofitClient.getInstance().create(RequestInterface.class);
Call<JSONResponse> call = requestInterface.userVerification(usr, pwd);

call.enqueue(new retrofit2.Callback<JSONResponse>(){
@Override
public void onResponse(Call<JSONResponse> call, Response<JSONResponse> response) {
// The overlay is hidden before the body is examined, so it clears on every response path.
rl_progressBar.setVisibility(View.GONE);
if (response != null) {
JSONResponse jsonResponse = response.body();
// A missing body shows no_response; a successful body with an empty result array shows "Invalid
// username/password".
if (jsonResponse != null) {
if (response.isSuccessful()) {
// The result array is copied into a list so its size and first row can be read.
userDetails = new ArrayList<>(Arrays.asList(jsonResponse.getGetUserVerificationResult()));
if(userDetails.size() > 0){
	if(empAccess != null) {
		empAccess.insertUserDetails(userDetails);
	}
	// The employee request starts before the code is committed to preferences; both steps use the
	// first user row.
	String empcode=userDetails	.get(0).getMuhEmpCode();
	loadEmployee(empcode);
	
	editor.putString("empCode", userDetails.get(0).getMuhEmpCode());
	editor.commit();
} else {
	Toast.makeText(context, "Invalid username/password", Toast.LENGTH_SHORT).show();
}
}
} else {
Toast.makeText(context, getString(R.string.no_response), Toast.LENGTH_SHORT).show();
}
}
}
@Override
public void onFailure(Call<JSONResponse> call, Throwable t) {

// The network is checked again to choose the message: with a connection the throwable's message is
// shown if it has one, otherwise internet_problem is shown.
cd = new ConnectionDetector(context);
isInternetPresent = cd.isNetworkAvailable();
if(isInternetPresent) {
if(t != null && t.getMessage() != null) {
	Toast.makeText(context, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
}
}else {
Toast.makeText(context, getString(R.string.internet_problem), Toast.LENGTH_SHORT).show();
}
// Hidden after the message on both failure branches.
rl_progressBar.setVisibility(View.GONE);
}
});
}

private void loadEmployee(String emp){
rl_progressBar.setVisibility(View.VISIBLE);

RequestInterface requestInterface = RetrofitClient.getInstance().create(RequestInterface.class);
Call<JSONResponse> call = requestInterface.getEmployee(emp);

call.enqueue(new retrofit2.Callback<JSONResponse>(){
@Override
public void onResponse(Call<JSONResponse> call, Response<JSONResponse> response) {
rl_progressBar.setVisibility(View.GONE);
if (response != null) {
JSONResponse jsonResponse = response.body();
if (jsonResponse != null) {
if (response.isSuccessful()) {
// Only the first detail row's getEmployee value appears in the welcome text.
empDetails = new ArrayList<>(Arrays.asList(jsonResponse.getGetEmployeeDetailsResult()));
if(empDetails.size() > 0){
	Toast.makeText(context, "Welcome " + empDetails.get(0).getEmployee(), Toast.LENGTH_SHORT).show();

	// The details are stored locally before the activity moves on.
	empAccess.insertEmployeeDetails(empDetails);
	// The history record is sent only when both the employee code and the ANDROID_ID value are
	// present.
	androidDeviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	if(emp != null && androidDeviceId != null){
		loadLoginHistory(emp, androidDeviceId);
	}
	// Navigation and finish happen straight away, without waiting for the login-history callback.
	Intent intent = new Intent(context, NavigationMain.class);
	startActivity(intent);
	finish();
}
}else{
// A body that comes with an unsuccessful status shows "User not found"; an empty detail array
// shows nothing.
Toast.makeText(context, "User not found", Toast.LENGTH_SHORT).show();
}
} else {
Toast.makeText(context, getString(R.string.no_response), Toast.LENGTH_SHORT).show();
}
}
}
@Override
public void onFailure(Call<JSONResponse> call, Throwable t) {

cd = new ConnectionDetector(context);
isInternetPresent = cd.isNetworkAvailable();
if(isInternetPresent) {
if(t != null && t.getMessage() != null) {
	Toast.makeText(context, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
}
}else {
Toast.makeText(context, getString(R.string.internet_problem), Toast.LENGTH_SHORT).show();
}
rl_progressBar.setVisibility(View.GONE);
}
});

}

private void loadLoginHistory(String emp, String device){
rl_progressBar.setVisibility(View.VISIBLE);

RequestInterface requestInterface = RetrofitClient.getInstance().create(RequestInterface.class);
// currentVersion is "" when checkVersion could not read a version name.
Call<JSONResponse> call = requestInterface.LoginHistorySave(emp,device,currentVersion);

call.enqueue(new retrofit2.Callback<JSONResponse>(){
@Override
public void onResponse(Call<JSONResponse> call, Response<JSONResponse> response) {
rl_progressBar.setVisibility(View.GONE);
if (response != null) {
JSONResponse jsonResponse = response.body();
if (jsonResponse != null) {
// Only a missing body is reported, as "Not Updated"; a body with any content is accepted as it is.
jsonResponse.getLoginHistorySaveResult();
}else{
Toast.makeText(context, "Not Updated", Toast.LENGTH_SHORT).show();
}
}
}
@Override
public void onFailure(Call<JSONResponse> call, Throwable t) {

cd = new ConnectionDetector(context);
isInternetPresent = cd.isNetworkAvailable();
if(isInternetPresent) {
if(t != null && t.getMessage() != null) {
	Toast.makeText(context, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
}
}else {
Toast.makeText(context, getString(R.string.internet_problem), Toast.LENGTH_SHORT).show();
}
rl_progressBar.setVisibility(View.GONE);
}
});

}

/**
 * Reads the installed versionName, falls back to "" if the package lookup fails or the name is
 * null, and shows it; for example versionName "1.0" displays "Version 1.0".
 */
public void checkVersion(){
PackageManager manager = getPackageManager();
currentVersion = "";
try {
		PackageInfo info = manager.getPackageInfo(
		getPackageName(), 0);
		currentVersion = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		e.printStackTrace();
		}
		if(currentVersion == null){
		currentVersion = "";
		}
txtVersion = (TextView) findViewById(R.id.txtVersion);
	if(currentVersion != null) {
	txtVersion.setText("Version " + currentVersion);
}

}

public void showDataAlert(String title, String message) {
try {
// Title and message are set only when the dialog is first built, so later calls show it again with
// the text from that first call.
if (dataAlert == null) {
	dataAlert = new AlertDialog.Builder(LoginScreen.this)
	.create();
	dataAlert.setTitle("" + title);
	dataAlert.setMessage("" + message);
	// SET THE MESSAGE TYPES BUTTON AND INTERACTION
	dataAlert.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel",
	new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	});
}
// SHOW ONLY WHILE THE ACTIVITY IS ALIVE
if (!((Activity) context).isFinishing()) {
	dataAlert.show();
}
} catch (Exception e) {
// FAILURES WHILE SHOWING THE DIALOG ARE IGNORED
}
}

private void showErrorDialog(String msg){
try {
	if (errorAlert == null) {
		errorAlert = new AlertDialog.Builder(context).create();
		errorAlert.setTitle("My Eastern");
		// SET THE MESSAGE TYPES BUTTON AND INTERACTION
		errorAlert.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
		new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
	}
	// The message is set on every call, unlike the title, so each validation message replaces the
	// previous one.
	errorAlert.setMessage("" + msg);
	// SHOW ONLY WHILE THE ACTIVITY IS ALIVE
	if (!((Activity) context).isFinishing()) {
		errorAlert.show();
	}
} catch (Exception e) {
	// FAILURES WHILE SHOWING THE DIALOG ARE IGNORED
}
}

public void showCloseDialog(String message) {
	try {
		if (closeAlert == null) {
			closeAlert = new AlertDialog.Builder(context).create();
			// The title comes from the first call's message and stays the same for later calls.
			closeAlert.setTitle(message);
			// SET THE MESSAGE TYPES BUTTON AND INTERACTION
			closeAlert.setButton(AlertDialog.BUTTON_POSITIVE, "YES", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// GO TO THE HOME SCREEN AND CLOSE THIS ACTIVITY
					Intent intent = new Intent(Intent.ACTION_MAIN);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addCategory(Intent.CATEGORY_HOME);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);

					dialog.dismiss();
					// After the home screen is launched, this activity is finished, so returning
					// to the app does not show the login form again.
					finish();
				}
			});
			closeAlert.setButton(AlertDialog.BUTTON_NEGATIVE, "NO", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		}
		// SHOW ONLY WHILE THE ACTIVITY IS ALIVE
		if (!((Activity) context).isFinishing()) {
			closeAlert.show();
		}
	} catch (Exception e) {
		// FAILURES WHILE SHOWING THE DIALOG ARE IGNORED
	}

}

/**
 * Each dialog is checked for null because it exists only once its show method has run.
 */
private void dismissAlerts() {
if (dataAlert != null && dataAlert.isShowing()) {
	dataAlert.dismiss();
}
if (errorAlert != null && errorAlert.isShowing()) {
	errorAlert.dismiss();
}
if (closeAlert != null && closeAlert.isShowing()) {
	closeAlert.dismiss();
}
}

@Override
public void onBackPressed() {

	// super.onBackPressed is not called, so Back leaves the screen only when the user chooses YES.
	showCloseDialog("Do you want to close app?");

}

@Override
protected void onDestroy() {
// CALL DISMISSDIALOGS ALWAYS
dismissAlerts();
super.onDestroy();
}

}
