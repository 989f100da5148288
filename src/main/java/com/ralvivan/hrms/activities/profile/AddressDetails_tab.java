/*
 * Shows the permanent and present address from the first locally stored employee-details record in
 * a profile tab, reading the store once each time the tab's view is created.
 */
package com.ralvivan.hrms.activities.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralvivan.hrms.R;
import com.ralvivan.hrms.database.access.EmployeeDetailsAccess;
import com.ralvivan.hrms.model.EmployeeDetailsInfo;

import java.util.ArrayList;

public class AddressDetails_tab extends Fragment {



	private TextView PermanentAddress;
	private TextView PresentAddress;
	private EmployeeDetailsAccess access;

	private ArrayList<EmployeeDetailsInfo> employeeDetailslist;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflate the layout for this fragment
		View v = inflater.inflate(R.layout.fragment_profile_address, container, false);

		PermanentAddress =(TextView) v.findViewById(R.id.txtPermanentAddress);
		PresentAddress=(TextView) v.findViewById(R.id.txtPresentAddress);
		access=new EmployeeDetailsAccess();

		employeeDetailslist = access.getEmployeeDetails();
		// Only the first record is used; when the list is empty both text views keep whatever text
		// the layout gives them.
		if(employeeDetailslist.size() > 0){

			PermanentAddress.setText(employeeDetailslist.get(0).getPermanantAddress());
			PresentAddress.setText(employeeDetailslist.get(0).getPresentAddress());


		}


		return v;
	}
}
