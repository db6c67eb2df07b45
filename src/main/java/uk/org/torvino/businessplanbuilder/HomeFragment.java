package uk.org.torvino.businessplanbuilder;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * The HOME tab, where the user keeps several plans. It names the open plan and lists every plan,
 * newest first, by its business name. Opening a plan sets tabsMainActivity.globalID and rebuilds
 * the tabs through the activity's goBack, so every tab reads the chosen plan.
 */
public class HomeFragment extends Fragment implements View.OnClickListener {

    //data base helpers
    private SqlLiteCRUD dbHome = null;

    public HomeFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View _view;
        _view = inflater.inflate(R.layout.fragment_home, container, false);

        dbHome = new SqlLiteCRUD(this.getActivity());

        // globalID is not kept between runs: once its plan is deleted, open the newest plan, as
        // deletePlan does, before the other tabs read it (HOME is created first).
        int[] ids = dbHome.getIds();
        boolean found = false;
        for (int id : ids) found = found || id == tabsMainActivity.globalID;
        if (!found && ids.length > 0) tabsMainActivity.globalID = ids[0];

        TextView openPlanTV = (TextView) _view.findViewById(R.id.openPlanName);
        openPlanTV.setText("Open plan: " + dbHome.readCalcsTableRow(tabsMainActivity.globalID).getBusinessName());

        // One button for each plan, newest first, holding its id as the tag.
        LinearLayout planListLL = (LinearLayout) _view.findViewById(R.id.planList);
        for (int id : ids) {
            Button planButton = new Button(getActivity());
            planButton.setText(dbHome.readCalcsTableRow(id).getBusinessName());
            planButton.setTag(id);
            planButton.setOnClickListener(this);
            planListLL.addView(planButton);
        }

        _view.findViewById(R.id.newPlan).setOnClickListener(this);
        _view.findViewById(R.id.deletePlan).setOnClickListener(this);
        _view.findViewById(R.id.exportPlan).setOnClickListener(this);
        _view.findViewById(R.id.importPlan).setOnClickListener(this);

        return _view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.newPlan:
                dbHome.insertCalcsTableRow();
                openPlan(view, dbHome.getIds()[0]);
                break;
            case R.id.deletePlan:
                deletePlan(view);
                break;
            case R.id.exportPlan:
                ((tabsMainActivity) getActivity()).exportPlan(view, tabsMainActivity.globalID);
                break;
            case R.id.importPlan:
                importPlan(view);
                break;
            default:
                // a plan in the list
                openPlan(view, (Integer) view.getTag());
        }
    }

    private void openPlan(View view, int id) {
        tabsMainActivity.globalID = id;
        ((tabsMainActivity) getActivity()).goBack(view);
    }

    /**
     * Deletes the open plan and opens the newest remaining one. Where none remains a fresh plan is
     * inserted first, since readCalcsTableRow of a deleted id fails.
     */
    private void deletePlan(View view) {
        dbHome.deleteCalcsTableRow(tabsMainActivity.globalID);
        if (dbHome.getIds().length == 0) dbHome.insertCalcsTableRow();
        openPlan(view, dbHome.getIds()[0]);
    }

    /**
     * Reads the line that exportPlan writes to Downloads/BPQB.txt and passes its first 57 values,
     * in order and with their typed commas back, to importCalcsTableRow, then opens the new plan.
     */
    private void importPlan(View view) {
        String[] v;
        File myFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "BPQB.txt");
        try (BufferedReader reader = new BufferedReader(new FileReader(myFile))) {
            v = reader.readLine().split(",");
            for (int i = 0; i < v.length; i++) v[i] = v[i].replace("%2C", ",").replace("%25", "%");
        } catch (IOException e) {
            Toast.makeText(getActivity(), "No BPQB.txt file found in downloads folder", Toast.LENGTH_LONG).show();
            return;
        }
        dbHome.importCalcsTableRow(v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7], v[8], v[9],
                v[10], v[11], v[12], v[13], v[14], v[15], v[16], v[17], v[18], v[19],
                v[20], v[21], v[22], v[23], v[24], v[25], v[26], v[27], v[28], v[29],
                v[30], v[31], v[32], v[33], v[34], v[35], v[36], v[37], v[38], v[39],
                v[40], v[41], v[42], v[43], v[44], v[45], v[46], v[47], v[48], v[49],
                v[50], v[51], v[52], v[53], v[54], v[55], v[56]);
        openPlan(view, dbHome.getIds()[0]);
    }
}
