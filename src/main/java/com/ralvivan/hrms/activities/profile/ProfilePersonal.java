/*
 * Shows the first locally stored employee-details record's work and contact data (designation,
 * grade, department, division, mobile, email, gender, location) on the personal tab of the profile
 * screen. The layout is inflated and filled in onCreateView, so the local store is read again
 * whenever the view is rebuilt.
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

public class ProfilePersonal extends Fragment {

	private TextView Designation, Grade, Department,Division, Mobile, Email,Gender,Location;
    private EmployeeDetailsAccess access;

    private ArrayList<EmployeeDetailsInfo> employeeDetailslist;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflate the layout for this fragment
		View v = inflater.inflate(R.layout.fragment_profile_personal, null);
		// The layout above is inflated with no parent, so the container is not used to build
		// layout params for its root view.
		Designation=(TextView)v.findViewById(R.id.txtDesignation);
		Grade=(TextView)v.findViewById(R.id.txtGrade);
		Department=(TextView)v.findViewById(R.id.txtDepartment);
		Division=(TextView)v.findViewById(R.id.txtDivision);
		Mobile=(TextView)v.findViewById(R.id.txtMobile);
		Email=(TextView)v.findViewById(R.id.txtEmail);
		Gender=(TextView)v.findViewById(R.id.txtGender);
		Location=(TextView)v.findViewById(R.id.txtLocation);
	
		access = new EmployeeDetailsAccess();
		employeeDetailslist = access.getEmployeeDetails();
		// An empty result leaves every view with its layout text; only record 0 is ever shown.
		if(employeeDetailslist.size() > 0){
			
			Designation.setText(employeeDetailslist.get(0).getDesignation());
			Grade.setText(employeeDetailslist.get(0).getGrade());
            Department.setText(employeeDetailslist.get(0).getDepartment());
            Division.setText(employeeDetailslist.get(0).getDivision());
            // Mobile comes from the present-contact getter and email from the permanent one, so
            // changing either source means changing these getter calls.
            Mobile.setText(employeeDetailslist.get(0).getPresentMobile());
            Email.setText(employeeDetailslist.get(0).getPermanantEmail());
            Gender.setText(employeeDetailslist.get(0).getGender());
            Location.setText(employeeDetailslist.get(0).getLocation());


			
		}

		return v;
	}

}
