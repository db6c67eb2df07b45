/*
 * Shows the strategy part of a business plan: a five-year objective, three opportunities and five
 * strategic steps. Each has an edit field and a hidden preview row. On view creation the code
 * inflates the layout, finds every view, sizes them to the screen, fills the fields from the
 * database row for tabsMainActivity.globalID, and only then attaches the text and focus listeners.
 * While the user types, one shared TextWatcher refreshes the focused field's preview sentence and
 * writes all nine field values back to that row. Focus changes show the preview of the focused
 * field and hide every other preview.
 */
package uk.org.torvino.businessplanbuilder;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

/**
 * Acts as the focus listener for all nine edit fields, which are registered in onCreateView; a
 * single onFocusChange handles them all by checking which field currently has focus.
 */
public class StrategyFragment extends Fragment implements View.OnClickListener, View.OnFocusChangeListener {

    private EditText fiveYearObjectiveET;
    private EditText opportuntiy1ET;
    private EditText opportuntiy2ET;
    private EditText opportuntiy3ET;
    /**
     * Heading above the three opportunity fields; the code here only sets its width.
     */
    private TextView opportunitiesLabelTV;
    private EditText strategicStep1ET;
    private EditText strategicStep2ET;
    private EditText strategicStep3ET;
    private EditText strategicStep4ET;
    private EditText strategicStep5ET;
    /**
     * Heading above the five step fields; it is looked up by the id StrategyOverviewLabel and,
     * like the other heading, only has its width set.
     */
    private TextView strategicStepsLabelTV;
    /**
     * Created in onCreateView; its PreviewTextBuilder takes a prefix, the field text and a suffix,
     * and its result is parsed as HTML for every preview.
     */
    private Utility util;

    /**
     * Each row and text pair below mirrors one edit field; rows start GONE and are made visible
     * only while their own field holds focus.
     */
    private TableRow previewFiveYearObjectiveRowx;
    private TextView previewFiveYearObjectiveTV;
    private TableRow previewOpportunity1Rowx;
    private TextView previewOpportunity1TV;
    private TableRow previewOpportunity2Rowx;
    private TextView previewOpportunity2TV;
    private TableRow previewOpportunity3Rowx;
    private TextView previewOpportunity3TV;
    private TableRow previewStrategicStep1Rowx;
    private TextView previewStrategicStep1TV;
    private TableRow previewStrategicStep2Rowx;
    private TextView previewStrategicStep2TV;
    private TableRow previewStrategicStep3Rowx;
    private TextView previewStrategicStep3TV;
    private TableRow previewStrategicStep4Rowx;
    private TextView previewStrategicStep4TV;
    private TableRow previewStrategicStep5Rowx;
    private TextView previewStrategicStep5TV;

    /**
     * The initial empty instance is replaced by the row read in LoadOpeningTheStrategy.
     */
    private CalcsTable calcstable = new CalcsTable();
    /**
     * Stays null until onCreateView, and both the watcher and LoadOpeningTheStrategy dereference
     * it, so neither may run before the view is created.
     */
    private SqlLiteCRUD dbStrategy = null; //this is the database to store values (i.e. work done)

    // Watch out for changes on the objective, opportunity and strategic step fields.
    private final TextWatcher EditTextWatcher = new TextWatcher() {

        // Runs for whichever of the nine fields changed. The hasFocus checks find the field the
        // user is typing in, so only that field's preview is rebuilt; text set from code into an
        // unfocused field leaves its preview unchanged.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            if (fiveYearObjectiveET.hasFocus()) {
                // Html.fromHtml is needed because the prefixes contain <br>, which must render as
                // a line break between the lead sentence and the numbered item.
                previewFiveYearObjectiveTV.setText(Html.fromHtml(util.PreviewTextBuilder("The business has the objective of ", fiveYearObjectiveET.getText().toString(), " over the next five years.")));
            }
            if (opportuntiy1ET.hasFocus()) {
                previewOpportunity1TV.setText(Html.fromHtml(util.PreviewTextBuilder("The management team have identified strategic opportunities that will help achieve the objective.<br>Opportunity 1: ", opportuntiy1ET.getText().toString(), "")));
            }
            if (opportuntiy2ET.hasFocus()) {
                previewOpportunity2TV.setText(Html.fromHtml(util.PreviewTextBuilder("The management team have identified strategic opportunities that will help achieve the objective.<br>Opportunity 2: ", opportuntiy2ET.getText().toString(), "")));
            }
            if (opportuntiy3ET.hasFocus()) {
                previewOpportunity3TV.setText(Html.fromHtml(util.PreviewTextBuilder("The management team have identified strategic opportunities that will help achieve the objective.<br>Opportunity 3: ", opportuntiy3ET.getText().toString(), "")));
            }
            if (strategicStep1ET.hasFocus()) {
                previewStrategicStep1TV.setText(Html.fromHtml(util.PreviewTextBuilder("To achieve this objective the management team has identified key steps that it will implement over the period.<br>Step 1: ", strategicStep1ET.getText().toString(), "")));
            }
            if (strategicStep2ET.hasFocus()) {
                previewStrategicStep2TV.setText(Html.fromHtml(util.PreviewTextBuilder("To achieve this objective the management team has identified key steps that it will implement over the period...<br>Step 2: ", strategicStep2ET.getText().toString(), "")));
            }
            if (strategicStep3ET.hasFocus()) {
                previewStrategicStep3TV.setText(Html.fromHtml(util.PreviewTextBuilder("To achieve this objective the management team has identified key steps that it will implement over the period...<br>Step 3: ", strategicStep3ET.getText().toString(), "")));
            }
            if (strategicStep4ET.hasFocus()) {
                previewStrategicStep4TV.setText(Html.fromHtml(util.PreviewTextBuilder("To achieve this objective the management team has identified key steps that it will implement over the period...<br>Step 4: ", strategicStep4ET.getText().toString(), "")));
            }
            if (strategicStep5ET.hasFocus()) {
                previewStrategicStep5TV.setText(Html.fromHtml(util.PreviewTextBuilder("To achieve this objective the management team has identified key steps that it will implement over the period...<br>Step 5: ", strategicStep5ET.getText().toString(), "")));
            }

            // Saves all nine current values, not just the edited one, so the stored row always
            // matches the whole screen after any single keystroke.
            dbStrategy.updateTheStrategyCalcsTableRow(tabsMainActivity.globalID, fiveYearObjectiveET.getText().toString(), opportuntiy1ET.getText().toString(), opportuntiy2ET.getText().toString(), opportuntiy3ET.getText().toString(), strategicStep1ET.getText().toString(), strategicStep2ET.getText().toString(), strategicStep3ET.getText().toString(), strategicStep4ET.getText().toString(), strategicStep5ET.getText().toString());
        }

        @Override
        public void afterTextChanged(Editable arg0) {
            // Writes the full row again once the edit has been applied to the Editable; the values
            // are read from the fields, not from arg0.
            dbStrategy.updateTheStrategyCalcsTableRow(tabsMainActivity.globalID, fiveYearObjectiveET.getText().toString(), opportuntiy1ET.getText().toString(), opportuntiy2ET.getText().toString(), opportuntiy3ET.getText().toString(), strategicStep1ET.getText().toString(), strategicStep2ET.getText().toString(), strategicStep3ET.getText().toString(), strategicStep4ET.getText().toString(), strategicStep5ET.getText().toString());
        }

        // Nothing has to happen before a change, so this stays empty.
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
    };

    /**
     * No setup happens here, because every field depends on views that exist only after
     * onCreateView inflates the layout.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View _view;
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        _view = inflater.inflate(R.layout.fragment_strategy, container, false);

        // Built first, before any listener is attached, because the loader and the watcher both
        // call it.
        dbStrategy = new SqlLiteCRUD(this.getActivity());
        util = new Utility();

        fiveYearObjectiveET = (EditText) _view.findViewById(R.id.fiveYearObjective);

        opportuntiy1ET = (EditText) _view.findViewById(R.id.opportunity1);
        opportuntiy2ET = (EditText) _view.findViewById(R.id.opportunity2);
        opportuntiy3ET = (EditText) _view.findViewById(R.id.opportunity3);

        opportunitiesLabelTV = (TextView) _view.findViewById(R.id.opportunitiesLabel);

        strategicStep1ET = (EditText) _view.findViewById(R.id.strategicStep1);
        strategicStep2ET = (EditText) _view.findViewById(R.id.strategicStep2);
        strategicStep3ET = (EditText) _view.findViewById(R.id.strategicStep3);
        strategicStep4ET = (EditText) _view.findViewById(R.id.strategicStep4);
        strategicStep5ET = (EditText) _view.findViewById(R.id.strategicStep5);

        strategicStepsLabelTV = (TextView) _view.findViewById(R.id.StrategyOverviewLabel);

        // Hidden from the start, so no preview shows until a field gains focus and onFocusChange
        // reveals its row.
        previewFiveYearObjectiveRowx = (TableRow) _view.findViewById(R.id.previewFiveYearObjectiveRow);
        previewFiveYearObjectiveRowx.setVisibility(View.GONE);
        previewFiveYearObjectiveTV = (TextView) _view.findViewById(R.id.previewFiveYearObjective);

        previewOpportunity1Rowx = (TableRow) _view.findViewById(R.id.previewOpportunity1Row);
        previewOpportunity1Rowx.setVisibility(View.GONE);
        previewOpportunity1TV = (TextView) _view.findViewById(R.id.previewOpportunity1);
        previewOpportunity2Rowx = (TableRow) _view.findViewById(R.id.previewOpportunity2Row);
        previewOpportunity2Rowx.setVisibility(View.GONE);
        previewOpportunity2TV = (TextView) _view.findViewById(R.id.previewOpportunity2);
        previewOpportunity3Rowx = (TableRow) _view.findViewById(R.id.previewOpportunity3Row);
        previewOpportunity3Rowx.setVisibility(View.GONE);
        previewOpportunity3TV = (TextView) _view.findViewById(R.id.previewOpportunity3);

        previewStrategicStep1Rowx = (TableRow) _view.findViewById(R.id.previewStrategicStep1Row);
        previewStrategicStep1Rowx.setVisibility(View.GONE);
        previewStrategicStep1TV = (TextView) _view.findViewById(R.id.previewStrategicStep1);

        previewStrategicStep2Rowx = (TableRow) _view.findViewById(R.id.previewStrategicStep2Row);
        previewStrategicStep2Rowx.setVisibility(View.GONE);
        previewStrategicStep2TV = (TextView) _view.findViewById(R.id.previewStrategicStep2);

        previewStrategicStep3Rowx = (TableRow) _view.findViewById(R.id.previewStrategicStep3Row);
        previewStrategicStep3Rowx.setVisibility(View.GONE);
        previewStrategicStep3TV = (TextView) _view.findViewById(R.id.previewStrategicStep3);

        previewStrategicStep4Rowx = (TableRow) _view.findViewById(R.id.previewStrategicStep4Row);
        previewStrategicStep4Rowx.setVisibility(View.GONE);
        previewStrategicStep4TV = (TextView) _view.findViewById(R.id.previewStrategicStep4);

        previewStrategicStep5Rowx = (TableRow) _view.findViewById(R.id.previewStrategicStep5Row);
        previewStrategicStep5Rowx.setVisibility(View.GONE);
        previewStrategicStep5TV = (TextView) _view.findViewById(R.id.previewStrategicStep5);

        // Must follow every findViewById above, since it changes the layout params of these views
        // and would fail on a null reference.
        setEditBoxWidth();

        //Load the saved values into the fields
        LoadOpeningTheStrategy();

        //Save whenever characters are changed.
        fiveYearObjectiveET.addTextChangedListener(EditTextWatcher);
        // Watchers are attached only after the saved values are loaded, so the setText calls in
        // LoadOpeningTheStrategy trigger neither a database write nor a preview update.
        opportuntiy1ET.addTextChangedListener(EditTextWatcher);
        opportuntiy2ET.addTextChangedListener(EditTextWatcher);
        opportuntiy3ET.addTextChangedListener(EditTextWatcher);
        strategicStep1ET.addTextChangedListener(EditTextWatcher);
        strategicStep2ET.addTextChangedListener(EditTextWatcher);
        strategicStep3ET.addTextChangedListener(EditTextWatcher);
        strategicStep4ET.addTextChangedListener(EditTextWatcher);
        strategicStep5ET.addTextChangedListener(EditTextWatcher);

        // The same fragment listens to every field; onFocusChange ignores which view fired and
        // re-checks all nine.
        fiveYearObjectiveET.setOnFocusChangeListener(this);
        opportuntiy1ET.setOnFocusChangeListener(this);
        opportuntiy2ET.setOnFocusChangeListener(this);
        opportuntiy3ET.setOnFocusChangeListener(this);
        strategicStep1ET.setOnFocusChangeListener(this);
        strategicStep2ET.setOnFocusChangeListener(this);
        strategicStep3ET.setOnFocusChangeListener(this);
        strategicStep4ET.setOnFocusChangeListener(this);
        strategicStep5ET.setOnFocusChangeListener(this);

        // The view returned here is the one whose children the fields above point to.
        return _view;

    }

    /**
     * Gives both headings, all nine edit fields and all nine preview texts the same width: 85% of
     * the screen width in pixels. For example, screenWidthDp 360 with density 2.0 gives 720.0,
     * rounded to 720, then 720 × 0.85 = 612 pixels.
     */
    public void setEditBoxWidth() {

        int finalPx = 0;

        // Set preview box size dynamically: 85% of the screen width in pixels
        float pxFloat = getResources().getConfiguration().screenWidthDp * getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating; 719.6
        // becomes 720, not 719.
        int pxInt = (int) (pxFloat + 0.5);

        // This cast truncates, so 0.85 of 721 pixels (612.85) becomes 612.
        finalPx = (int) (pxInt * 0.85);

        // Changes each existing LayoutParams object in place rather than assigning new params, so
        // all other layout settings from the XML are kept.
        strategicStepsLabelTV.getLayoutParams().width = finalPx;
        opportunitiesLabelTV.getLayoutParams().width = finalPx;
        fiveYearObjectiveET.getLayoutParams().width = finalPx;
        previewFiveYearObjectiveTV.getLayoutParams().width = finalPx;
        opportuntiy1ET.getLayoutParams().width = finalPx;
        previewOpportunity1TV.getLayoutParams().width = finalPx;
        opportuntiy2ET.getLayoutParams().width = finalPx;
        previewOpportunity2TV.getLayoutParams().width = finalPx;
        opportuntiy3ET.getLayoutParams().width = finalPx;
        previewOpportunity3TV.getLayoutParams().width = finalPx;
        strategicStep1ET.getLayoutParams().width = finalPx;
        previewStrategicStep1TV.getLayoutParams().width = finalPx;
        strategicStep2ET.getLayoutParams().width = finalPx;
        previewStrategicStep2TV.getLayoutParams().width = finalPx;
        strategicStep3ET.getLayoutParams().width = finalPx;
        previewStrategicStep3TV.getLayoutParams().width = finalPx;
        strategicStep4ET.getLayoutParams().width = finalPx;
        previewStrategicStep4TV.getLayoutParams().width = finalPx;
        strategicStep5ET.getLayoutParams().width = finalPx;
        previewStrategicStep5TV.getLayoutParams().width = finalPx;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // screenWidthDp differs between orientations, so the widths are worked out again from the
        // new configuration.
        setEditBoxWidth();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Neither v nor hasFocus is used; each call rebuilds the preview state from the current focus
     * of all nine fields, so whichever call comes last leaves a consistent result. Since only one
     * view in a window holds focus, at most one preview row ends up visible.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        // First pass: show the focused field's preview row and fill it with the current text, so
        // it is correct even before the user types.
        if (fiveYearObjectiveET.hasFocus()) {
            previewFiveYearObjectiveRowx.setVisibility(View.VISIBLE);
            previewFiveYearObjectiveTV.setText(Html.fromHtml(util.PreviewTextBuilder("The business has the objective of ", fiveYearObjectiveET.getText().toString(), " over the next five years.")));
        }
        if (opportuntiy1ET.hasFocus()) {
            previewOpportunity1Rowx.setVisibility(View.VISIBLE);
            previewOpportunity1TV.setText(Html.fromHtml(util.PreviewTextBuilder("The management team have identified strategic opportunities that will help achieve the objective.<br>Opportunity 1: ", opportuntiy1ET.getText().toString(), "")));
        }
        if (opportuntiy2ET.hasFocus()) {
            previewOpportunity2Rowx.setVisibility(View.VISIBLE);
            previewOpportunity2TV.setText(Html.fromHtml(util.PreviewTextBuilder("The management team have identified strategic opportunities that will help achieve the objective.<br>Opportunity 2: ", opportuntiy2ET.getText().toString(), "")));
        }
        if (opportuntiy3ET.hasFocus()) {
            previewOpportunity3Rowx.setVisibility(View.VISIBLE);
            previewOpportunity3TV.setText(Html.fromHtml(util.PreviewTextBuilder("The management team have identified strategic opportunities that will help achieve the objective.<br>Opportunity 3: ", opportuntiy3ET.getText().toString(), "")));
        }
        if (strategicStep1ET.hasFocus()) {
            previewStrategicStep1Rowx.setVisibility(View.VISIBLE);
            previewStrategicStep1TV.setText(Html.fromHtml(util.PreviewTextBuilder("To achieve this objective the management team has identified key steps that it will implement over the period.<br>Step 1: ", strategicStep1ET.getText().toString(), "")));
        }
        if (strategicStep2ET.hasFocus()) {
            previewStrategicStep2Rowx.setVisibility(View.VISIBLE);
            previewStrategicStep2TV.setText(Html.fromHtml(util.PreviewTextBuilder("To achieve this objective the management team has identified key steps that it will implement over the period...<br>Step 2: ", strategicStep2ET.getText().toString(), "")));
        }
        if (strategicStep3ET.hasFocus()) {
            previewStrategicStep3Rowx.setVisibility(View.VISIBLE);
            previewStrategicStep3TV.setText(Html.fromHtml(util.PreviewTextBuilder("To achieve this objective the management team has identified key steps that it will implement over the period...<br>Step 3: ", strategicStep3ET.getText().toString(), "")));
        }
        if (strategicStep4ET.hasFocus()) {
            previewStrategicStep4Rowx.setVisibility(View.VISIBLE);
            previewStrategicStep4TV.setText(Html.fromHtml(util.PreviewTextBuilder("To achieve this objective the management team has identified key steps that it will implement over the period...<br>Step 4: ", strategicStep4ET.getText().toString(), "")));
        }
        if (strategicStep5ET.hasFocus()) {
            previewStrategicStep5Rowx.setVisibility(View.VISIBLE);
            previewStrategicStep5TV.setText(Html.fromHtml(util.PreviewTextBuilder("To achieve this objective the management team has identified key steps that it will implement over the period...<br>Step 5: ", strategicStep5ET.getText().toString(), "")));
        }

        // Second pass: hide every row whose field lacks focus. Example: moving from opportunity 1
        // to step 2 shows the step 2 row in the first pass and hides the opportunity 1 row here.
        if (!fiveYearObjectiveET.hasFocus()) {
            previewFiveYearObjectiveRowx.setVisibility(View.GONE);
        }
        if (!opportuntiy1ET.hasFocus()) {
            previewOpportunity1Rowx.setVisibility(View.GONE);
        }
        if (!opportuntiy2ET.hasFocus()) {
            previewOpportunity2Rowx.setVisibility(View.GONE);
        }
        if (!opportuntiy3ET.hasFocus()) {
            previewOpportunity3Rowx.setVisibility(View.GONE);
        }
        if (!strategicStep1ET.hasFocus()) {
            previewStrategicStep1Rowx.setVisibility(View.GONE);
        }
        if (!strategicStep2ET.hasFocus()) {
            previewStrategicStep2Rowx.setVisibility(View.GONE);
        }
        if (!strategicStep3ET.hasFocus()) {
            previewStrategicStep3Rowx.setVisibility(View.GONE);
        }
        if (!strategicStep4ET.hasFocus()) {
            previewStrategicStep4Rowx.setVisibility(View.GONE);
        }
        if (!strategicStep5ET.hasFocus()) {
            previewStrategicStep5Rowx.setVisibility(View.GONE);
        }

    }

    /**
     * Copies one stored row into the nine edit fields. It must run after the fields are found and
     * before the watchers are attached, or the setText calls would trigger database writes.
     */
    void LoadOpeningTheStrategy() {

        // Reads the row with the same key the watcher writes to, so what was saved is what
        // reopens; the result replaces the field's initial instance.
        calcstable = dbStrategy.readCalcsTableRow(tabsMainActivity.globalID);
        fiveYearObjectiveET.setText(calcstable.getFiveYearObjective());
        opportuntiy1ET.setText(calcstable.getOpportunity1());
        opportuntiy2ET.setText(calcstable.getOpportunity2());
        opportuntiy3ET.setText(calcstable.getOpportunity3());
        strategicStep1ET.setText(calcstable.getStrategicStep1());
        strategicStep2ET.setText(calcstable.getStrategicStep2());
        strategicStep3ET.setText(calcstable.getStrategicStep3());
        strategicStep4ET.setText(calcstable.getStrategicStep4());
        strategicStep5ET.setText(calcstable.getStrategicStep5());
    }

}
