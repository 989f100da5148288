package com.ralvivan.hrms.activities.salary;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.ralvivan.hrms.R;
import com.ralvivan.hrms.adapters.SalaryStructureAdapter;
import com.ralvivan.hrms.database.access.SalaryAccess;
import com.ralvivan.hrms.model.SalaryStructureInfo;

import java.util.ArrayList;

/**
 * Salary structure fragment to display the list of salary structures
 */
public class SalaryStructureFragment extends Fragment {
    private SalaryAccess salaryAccess = null;
    private ListView salarylist;
    private SalaryStructureAdapter mSalaryStractureAdapter = null;
    private ArrayList<SalaryStructureInfo> salarystractureInfo = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_salary_structure, container, false);
        salarylist = (ListView) v.findViewById(R.id.listViewSales);

        salaryAccess = new SalaryAccess();
        // Reads whatever SalaryHome last stored; this fragment makes no server call.
        salarystractureInfo = salaryAccess.getSalaryStracture();        // get the salary structure from the database

        // With no structure rows, the returned view is swapped for the no_data layout. The list
        // view is then not shown and gets no adapter.
        if (salarystractureInfo.size() > 0) {
            // initialize adapter for the list of salary structures
            mSalaryStractureAdapter = new SalaryStructureAdapter(getActivity(), salarystractureInfo, "SalaryStructureFragment");
            salarylist.setAdapter(mSalaryStractureAdapter);
        } else {
            // if no structure found, then display the no item layout
            v = inflater.inflate(R.layout.no_data, container, false);
        }

        return v;
    }
}
