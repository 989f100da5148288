/*
 * Fills a profile tab with identity documents (passport number, place and dates of issue and
 * renewal, voter ID, driving licence number and issue date, Aadhaar and PAN numbers) from the
 * first locally stored employee-details record. The views are looked up and filled in one pass
 * inside onCreateView, so the data is read again whenever the fragment's view is recreated. Values
 * are shown as returned by the record's getters, without formatting.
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

public class OtherDetails_tab extends Fragment {


    private EmployeeDetailsAccess access;
    private ArrayList<EmployeeDetailsInfo> employeeDetailslist;
    /**
     * Each view is bound once in onCreateView and is only written there, so the fields hold no
     * state beyond the current view.
     */
    private TextView passportno, placeofissue, dateofissue, dateofreneval, votersidno, drivinglicenseno, drivingdateofissue, aadharno, pancardno;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_profile_otherdetails, container, false);
		
		passportno =(TextView) v.findViewById(R.id.txtpassportno);
		placeofissue =(TextView) v.findViewById(R.id.txtplaceofissue);
		dateofissue =(TextView) v.findViewById(R.id.txtdateofissue);
        dateofreneval =(TextView) v.findViewById(R.id.txtdateofreneval);
        votersidno =(TextView) v.findViewById(R.id.txtvotersidno);
        drivinglicenseno =(TextView) v.findViewById(R.id.txtdrivinglicenseno);
        drivingdateofissue =(TextView) v.findViewById(R.id.txtdrivingdateofissue);
        aadharno =(TextView) v.findViewById(R.id.txtaadharno);
        pancardno =(TextView) v.findViewById(R.id.txtpancardno);
	
		access = new EmployeeDetailsAccess();
		employeeDetailslist = access.getEmployeeDetails();
        // With no stored records nothing is written and the layout's own text stays visible;
        // otherwise record 0 supplies every field.
        if (employeeDetailslist.size() > 0) {
			
			passportno.setText(employeeDetailslist.get(0).getPassportNo());
			placeofissue.setText(employeeDetailslist.get(0).getPassportIssuePlace());
			// Dates are shown exactly as the getters return them; no parsing or formatting is done
			// here.
			dateofissue.setText(employeeDetailslist.get(0).getPassportIssuedDate());
            dateofreneval.setText(employeeDetailslist.get(0).getPassportRenewalDate());
            votersidno.setText(employeeDetailslist.get(0).getVotersIdNo());
            drivinglicenseno.setText(employeeDetailslist.get(0).getDrivingLicenceNo());
            drivingdateofissue.setText(employeeDetailslist.get(0).getDrivingLicenceIssuedDate());
            aadharno.setText(employeeDetailslist.get(0).getAdhaarNo());
            pancardno.setText(employeeDetailslist.get(0).getPanCardNo());


        }


        return v;
    }
}
