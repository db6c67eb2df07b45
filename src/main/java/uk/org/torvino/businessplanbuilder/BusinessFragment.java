/*
 * Edits the business section of a plan: business name, legal form, three key resources, and a
 * name, role and abilities for each of four key people, seventeen text boxes in all. onCreateView
 * reads the stored row for the shared tabsMainActivity.globalID into the boxes, and only
 * afterwards attaches the text watcher and focus listener, so filling the boxes writes nothing
 * back. From then on, every edit passes all seventeen current values to SqlLiteCRUD under the same
 * globalID. Each box has a preview row that starts hidden; onFocusChange shows only the focused
 * box's preview, and the watcher rebuilds that preview's sentence as the user types. All boxes and
 * previews are sized to 85% of the screen width, and that width is recomputed on configuration
 * change.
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
 * Serves as the focus listener for every edit box registered in onCreateView, so one onFocusChange
 * method handles focus moves between all seventeen fields.
 */
public class BusinessFragment extends Fragment implements View.OnClickListener, View.OnFocusChangeListener {

    //view
    private EditText businessNameET;
    /**
     * Read by the business-name preview as well as by its own preview, so each of the two previews
     * shows the other box's current text.
     */
    private EditText legalFormET;

    //tables
    private CalcsTable calcstable = new CalcsTable();

    //data base helpers
    private SqlLiteCRUD dbBusiness = null;

    //preview around edit texts
    private TableRow previewBusinessNameRowx;
    /**
     * Each preview pairs a TableRow, whose visibility onFocusChange switches, with a TextView
     * holding the built sentence; the same pairing repeats for every field below.
     */
    private TextView previewBusinessNameTV;
    private TableRow previewLegalFormRowx;
    private TextView previewLegalFormTV;

    //utitlities
    private Utility util;
    /**
     * The order of these boxes matches the positional order of the values sent to
     * updateTheBusinessCalcsTableRow: resources 1 to 3, then name, role and abilities for each
     * person in turn.
     */
    private EditText keyResource1ET;
    private EditText keyResource2ET;
    private EditText keyResource3ET;
    private EditText keyPersonName1ET;
    private EditText keyPersonRole1ET;
    private EditText keyPersonAbilities1ET;
    private EditText keyPersonName2ET;
    private EditText keyPersonRole2ET;
    private EditText keyPersonAbilities2ET;
    private EditText keyPersonName3ET;
    private EditText keyPersonRole3ET;
    private EditText keyPersonAbilities3ET;
    private EditText keyPersonName4ET;
    private EditText keyPersonRole4ET;
    private EditText keyPersonAbilities4ET;
    private TextView businessOverviewTV;
    private TextView business1_4TV;
    private TextView KeyPersonnelLabelTV;
    private TextView KeyPersonnelLabelbTV;
    private TextView previewKeyResource1TV;
    private TableRow previewKeyResource1Rowx;
    private TableRow previewKeyPersonName1Rowx;
    private TextView previewKeyPersonName1TV;
    private TableRow previewKeyPersonRole1Rowx;
    private TextView previewKeyPersonRole1TV;
    private TableRow previewKeyPersonAbilities1Rowx;
    private TextView previewKeyPersonAbilities1TV;
    private TableRow previewKeyPersonName2Rowx;
    private TextView previewKeyPersonName2TV;
    private TableRow previewKeyPersonRole2Rowx;
    private TextView previewKeyPersonRole2TV;
    private TableRow previewKeyPersonAbilities2Rowx;
    private TextView previewKeyPersonAbilities2TV;
    private TableRow previewKeyPersonName3Rowx;
    private TextView previewKeyPersonName3TV;
    private TableRow previewKeyPersonRole3Rowx;
    private TextView previewKeyPersonRole3TV;
    private TableRow previewKeyPersonAbilities3Rowx;
    private TextView previewKeyPersonAbilities3TV;
    private TableRow previewKeyResource2Rowx;
    private TextView previewKeyResource2TV;
    private TableRow previewKeyResource3Rowx;
    private TextView previewKeyResource3TV;
    private TableRow previewKeyPersonName4Rowx;
    private TextView previewKeyPersonName4TV;
    private TableRow previewKeyPersonRole4Rowx;
    private TextView previewKeyPersonRole4TV;
    private TableRow previewKeyPersonAbilities4Rowx;
    private TextView previewKeyPersonAbilities4TV;


    public BusinessFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    //field watcher to update the previews and the calcs as entries are made
    private final TextWatcher EditTextWatcher = new TextWatcher() {
        // One watcher instance is shared by all seventeen boxes, so this runs for a change in any
        // of them; hasFocus picks which preview to rebuild, and text set on a box that lacks focus
        // updates no preview but is still saved below.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The business-name preview embeds the current legal form, and the legal-form preview
            // embeds the name, so both show the whole sentence whichever half is typed. Example:
            // name "Bakery" with legal form "partnership" gives prefix "", value "Bakery", suffix
            // " is formed as a partnership.".
            if (businessNameET.hasFocus()) previewBusinessNameTV.setText(Html.fromHtml(util.PreviewTextBuilder("", businessNameET.getText().toString(), " is formed as a " +legalFormET.getText().toString() + ".")));
            if (legalFormET.hasFocus()) previewLegalFormTV.setText(Html.fromHtml(util.PreviewTextBuilder(businessNameET.getText().toString() + " is formed as a ", legalFormET.getText().toString(), ".")));
            // The resource prefixes contain a <br>, which Html.fromHtml turns into a line break
            // between the heading sentence and the "Resource n:" line.
            if (keyResource1ET.hasFocus()) previewKeyResource1TV.setText(Html.fromHtml(util.PreviewTextBuilder("Key resources have been identified that form the foundation of the business: <br>Resource 1: ", keyResource1ET.getText().toString()," ")));
            if (keyResource2ET.hasFocus()) previewKeyResource2TV.setText(Html.fromHtml(util.PreviewTextBuilder("Key resources have been identified that form the foundation of the business: <br>Resource 2: ", keyResource2ET.getText().toString()," ")));
            if (keyResource3ET.hasFocus()) previewKeyResource3TV.setText(Html.fromHtml(util.PreviewTextBuilder("Key resources have been identified that form the foundation of the business: <br>Resource 3: ", keyResource3ET.getText().toString()," ")));

            // Each key person has three previews that build one sentence step by step: the name
            // alone, the role after the name, and the abilities after name and role, each using
            // that person's own closing phrase.
            if (keyPersonName1ET.hasFocus()) previewKeyPersonName1TV.setText(Html.fromHtml(util.PreviewTextBuilder("", keyPersonName1ET.getText().toString(), " has knowledge and experience of...")));
            if (keyPersonRole1ET.hasFocus()) previewKeyPersonRole1TV.setText(Html.fromHtml(util.PreviewTextBuilder(keyPersonName1ET.getText().toString() + ", ", keyPersonRole1ET.getText().toString() , ", has knowledge and experience of ...")));
            if (keyPersonAbilities1ET.hasFocus()) previewKeyPersonAbilities1TV.setText(Html.fromHtml(util.PreviewTextBuilder(keyPersonName1ET.getText().toString() + ", " + keyPersonRole1ET.getText().toString() + ", has knowledge and experience of " , keyPersonAbilities1ET.getText().toString(), ".")));

            // Persons 2 to 4 repeat the same three-step pattern with their own phrase; any change
            // to this wording has to be repeated in onFocusChange, which builds the same sentences
            // on focus.
            if (keyPersonName2ET.hasFocus()) previewKeyPersonName2TV.setText(Html.fromHtml(util.PreviewTextBuilder("", keyPersonName2ET.getText().toString(), " has developed expertise in ...")));
            if (keyPersonRole2ET.hasFocus()) previewKeyPersonRole2TV.setText(Html.fromHtml(util.PreviewTextBuilder(keyPersonName2ET.getText().toString() + ", ", keyPersonRole2ET.getText().toString() , ", has developed expertise in ...")));
            if (keyPersonAbilities2ET.hasFocus()) previewKeyPersonAbilities2TV.setText(Html.fromHtml(util.PreviewTextBuilder(keyPersonName2ET.getText().toString() + ", " + keyPersonRole2ET.getText().toString() + ", has developed expertise in " , keyPersonAbilities2ET.getText().toString(), ".")));

            if (keyPersonName3ET.hasFocus()) previewKeyPersonName3TV.setText(Html.fromHtml(util.PreviewTextBuilder("", keyPersonName3ET.getText().toString(), " is goal driven and brings knowledge of ...")));
            if (keyPersonRole3ET.hasFocus()) previewKeyPersonRole3TV.setText(Html.fromHtml(util.PreviewTextBuilder(keyPersonName3ET.getText().toString() + ", ", keyPersonRole3ET.getText().toString() , ", is goal driven and brings knowledge of ...")));
            if (keyPersonAbilities3ET.hasFocus()) previewKeyPersonAbilities3TV.setText(Html.fromHtml(util.PreviewTextBuilder(keyPersonName3ET.getText().toString() + ", " + keyPersonRole3ET.getText().toString() + ", is goal driven and brings knowledge of " , keyPersonAbilities3ET.getText().toString(), ".")));

            if (keyPersonName4ET.hasFocus()) previewKeyPersonName4TV.setText(Html.fromHtml(util.PreviewTextBuilder("", keyPersonName4ET.getText().toString(), " brings skills in ...")));
            if (keyPersonRole4ET.hasFocus()) previewKeyPersonRole4TV.setText(Html.fromHtml(util.PreviewTextBuilder(keyPersonName4ET.getText().toString() + ", ", keyPersonRole4ET.getText().toString() , ", brings skills in ...")));
            if (keyPersonAbilities4ET.hasFocus()) previewKeyPersonAbilities4TV.setText(Html.fromHtml(util.PreviewTextBuilder(keyPersonName4ET.getText().toString() + ", " + keyPersonRole4ET.getText().toString() + ", brings skills in " , keyPersonAbilities4ET.getText().toString(), ".")));


            // Saves after every change, whichever box changed, passing all seventeen current
            // values positionally: id, name, legal form, resources 1 to 3, then name, role and
            // abilities for persons 1 to 4. An empty box is passed as an empty string.
            dbBusiness.updateTheBusinessCalcsTableRow (tabsMainActivity.globalID, businessNameET.getText().toString(), legalFormET.getText().toString(),
                    keyResource1ET.getText().toString(), keyResource2ET.getText().toString(), keyResource3ET.getText().toString(),keyPersonName1ET.getText().toString(),keyPersonRole1ET.getText().toString(),keyPersonAbilities1ET.getText().toString(),
                    keyPersonName2ET.getText().toString(),keyPersonRole2ET.getText().toString(),keyPersonAbilities2ET.getText().toString(),
                    keyPersonName3ET.getText().toString(),keyPersonRole3ET.getText().toString(),keyPersonAbilities3ET.getText().toString(),
                    keyPersonName4ET.getText().toString(),keyPersonRole4ET.getText().toString(),keyPersonAbilities4ET.getText().toString()
            );

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        // Calls the same update again with the same current values, so each edit reaches the
        // database twice, once from onTextChanged and once from here.
        @Override
        public void afterTextChanged(Editable s) {
            dbBusiness.updateTheBusinessCalcsTableRow(tabsMainActivity.globalID, businessNameET.getText().toString(), legalFormET.getText().toString(),
                    keyResource1ET.getText().toString(), keyResource2ET.getText().toString(), keyResource3ET.getText().toString(),keyPersonName1ET.getText().toString(),keyPersonRole1ET.getText().toString(),keyPersonAbilities1ET.getText().toString(),
                    keyPersonName2ET.getText().toString(),keyPersonRole2ET.getText().toString(),keyPersonAbilities2ET.getText().toString(),
                    keyPersonName3ET.getText().toString(),keyPersonRole3ET.getText().toString(),keyPersonAbilities3ET.getText().toString(),
                    keyPersonName4ET.getText().toString(),keyPersonRole4ET.getText().toString(),keyPersonAbilities4ET.getText().toString()
            );
        }
    };
    /**
     * The steps run in a fixed order: views are looked up, previews hidden, widths set, stored
     * values loaded, and only then are listeners attached.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_business, container, false);
        // Created here rather than in the constructor because it needs the Activity, which
        // getActivity only returns once the fragment is attached.
        dbBusiness = new SqlLiteCRUD(getActivity());

        // Supplies PreviewTextBuilder, which every preview sentence in this class goes through.
        util = new Utility();

        // Each lookup casts a view from fragment_business; an id absent from that layout makes
        // findViewById return null, and the field then fails at its first use below.
        businessNameET = (EditText) v.findViewById(R.id.businessName);
        legalFormET = (EditText) v.findViewById(R.id.legalForm);
        keyResource1ET = (EditText) v.findViewById(R.id.KeyResource1);
        keyResource2ET = (EditText) v.findViewById(R.id.KeyResource2);
        keyResource3ET = (EditText) v.findViewById(R.id.KeyResource3);

        keyPersonName1ET = (EditText) v.findViewById(R.id.KeyPersonName1);
        keyPersonRole1ET = (EditText) v.findViewById(R.id.KeyPersonRole1);
        keyPersonAbilities1ET = (EditText) v.findViewById(R.id.KeyPersonAbilities1);
        keyPersonName2ET = (EditText) v.findViewById(R.id.KeyPersonName2);
        keyPersonRole2ET = (EditText) v.findViewById(R.id.KeyPersonRole2);
        keyPersonAbilities2ET = (EditText) v.findViewById(R.id.KeyPersonAbilities2);
        keyPersonName3ET = (EditText) v.findViewById(R.id.KeyPersonName3);
        keyPersonRole3ET = (EditText) v.findViewById(R.id.KeyPersonRole3);
        keyPersonAbilities3ET = (EditText) v.findViewById(R.id.KeyPersonAbilities3);
        keyPersonName4ET = (EditText) v.findViewById(R.id.KeyPersonName4);
        keyPersonRole4ET = (EditText) v.findViewById(R.id.KeyPersonRole4);
        keyPersonAbilities4ET = (EditText) v.findViewById(R.id.KeyPersonAbilities4);

        // businessOverviewTV and KeyPersonnelLabelTV are widened together with the edit boxes in
        // setEditBoxWidth.
        businessOverviewTV = (TextView) v.findViewById(R.id.BusinessOverviewLabel);
        business1_4TV = (TextView) v.findViewById(R.id.Business1_4Label);
        KeyPersonnelLabelTV = (TextView) v.findViewById(R.id.KeyPersonnelLabel);
        KeyPersonnelLabelbTV = (TextView) v.findViewById(R.id.KeyPersonnelLabelb);

        previewBusinessNameRowx = (TableRow) v.findViewById(R.id.previewBusinessNameRow);
        // Every preview row starts GONE, so no preview shows until a box gains focus; GONE also
        // gives the row's space back to the layout, unlike INVISIBLE.
        previewBusinessNameRowx.setVisibility(View.GONE);
        previewBusinessNameTV = (TextView)  v.findViewById(R.id.previewBusinessName);
        previewLegalFormRowx = (TableRow) v.findViewById(R.id.previewlegalFormRow);
        previewLegalFormRowx.setVisibility(View.GONE);
        previewLegalFormTV = (TextView) v.findViewById(R.id.previewlegalForm);

        previewKeyResource1Rowx = (TableRow) v.findViewById(R.id.previewKeyResource1Row);
        previewKeyResource1Rowx.setVisibility(View.GONE);
        previewKeyResource1TV = (TextView) v.findViewById(R.id.previewKeyResource1);
        previewKeyResource2Rowx = (TableRow) v.findViewById(R.id.previewKeyResource2Row);
        previewKeyResource2Rowx.setVisibility(View.GONE);
        previewKeyResource2TV = (TextView) v.findViewById(R.id.previewKeyResource2);
        previewKeyResource3Rowx = (TableRow) v.findViewById(R.id.previewKeyResource3Row);
        previewKeyResource3Rowx.setVisibility(View.GONE);
        previewKeyResource3TV = (TextView) v.findViewById(R.id.previewKeyResource3);

        //Key person 1
        previewKeyPersonName1Rowx = (TableRow) v.findViewById(R.id.previewKeyPersonName1Row);
        previewKeyPersonName1Rowx.setVisibility(View.GONE);
        previewKeyPersonName1TV = (TextView) v.findViewById(R.id.previewKeyPersonName1);
        previewKeyPersonRole1Rowx = (TableRow) v.findViewById(R.id.previewKeyPersonRole1Row);
        previewKeyPersonRole1Rowx.setVisibility(View.GONE);
        previewKeyPersonRole1TV = (TextView) v.findViewById(R.id.previewKeyPersonRole1);
        previewKeyPersonAbilities1Rowx = (TableRow) v.findViewById(R.id.previewKeyPersonAbilities1Row);
        previewKeyPersonAbilities1Rowx.setVisibility(View.GONE);
        previewKeyPersonAbilities1TV = (TextView) v.findViewById(R.id.previewKeyPersonAbilities1);

        //Key person 2
        previewKeyPersonName2Rowx = (TableRow) v.findViewById(R.id.previewKeyPersonName2Row);
        previewKeyPersonName2Rowx.setVisibility(View.GONE);
        previewKeyPersonName2TV = (TextView) v.findViewById(R.id.previewKeyPersonName2);
        previewKeyPersonRole2Rowx = (TableRow) v.findViewById(R.id.previewKeyPersonRole2Row);
        previewKeyPersonRole2Rowx.setVisibility(View.GONE);
        previewKeyPersonRole2TV = (TextView) v.findViewById(R.id.previewKeyPersonRole2);
        previewKeyPersonAbilities2Rowx = (TableRow) v.findViewById(R.id.previewKeyPersonAbilities2Row);
        previewKeyPersonAbilities2Rowx.setVisibility(View.GONE);
        previewKeyPersonAbilities2TV = (TextView) v.findViewById(R.id.previewKeyPersonAbilities2);

        //Key person 3
        previewKeyPersonName3Rowx = (TableRow) v.findViewById(R.id.previewKeyPersonName3Row);
        previewKeyPersonName3Rowx.setVisibility(View.GONE);
        previewKeyPersonName3TV = (TextView) v.findViewById(R.id.previewKeyPersonName3);
        previewKeyPersonRole3Rowx = (TableRow) v.findViewById(R.id.previewKeyPersonRole3Row);
        previewKeyPersonRole3Rowx.setVisibility(View.GONE);
        previewKeyPersonRole3TV = (TextView) v.findViewById(R.id.previewKeyPersonRole3);
        previewKeyPersonAbilities3Rowx = (TableRow) v.findViewById(R.id.previewKeyPersonAbilities3Row);
        previewKeyPersonAbilities3Rowx.setVisibility(View.GONE);
        previewKeyPersonAbilities3TV = (TextView) v.findViewById(R.id.previewKeyPersonAbilities3);

        //Key person 4
        previewKeyPersonName4Rowx = (TableRow) v.findViewById(R.id.previewKeyPersonName4Row);
        previewKeyPersonName4Rowx.setVisibility(View.GONE);
        previewKeyPersonName4TV = (TextView) v.findViewById(R.id.previewKeyPersonName4);
        previewKeyPersonRole4Rowx = (TableRow) v.findViewById(R.id.previewKeyPersonRole4Row);
        previewKeyPersonRole4Rowx.setVisibility(View.GONE);
        previewKeyPersonRole4TV = (TextView) v.findViewById(R.id.previewKeyPersonRole4);
        previewKeyPersonAbilities4Rowx = (TableRow) v.findViewById(R.id.previewKeyPersonAbilities4Row);
        previewKeyPersonAbilities4Rowx.setVisibility(View.GONE);
        previewKeyPersonAbilities4TV = (TextView) v.findViewById(R.id.previewKeyPersonAbilities4);


        // Must come after all the lookups above, because it reads the layout params of every edit
        // box, every preview text view and two labels.
        setEditBoxWidth(); //85% screen width

        // Runs before the listeners are attached: otherwise each setText would fire the watcher,
        // and the very first one would save a row that mixes the loaded name with the boxes not
        // yet filled.
        LoadOpeningTheBusiness();

        // The watcher uses hasFocus rather than its Editable argument to learn which box changed,
        // so it can be shared by all seventeen boxes.
        businessNameET.addTextChangedListener(EditTextWatcher);
        legalFormET.addTextChangedListener(EditTextWatcher);
        keyResource1ET.addTextChangedListener(EditTextWatcher);
        keyResource2ET.addTextChangedListener(EditTextWatcher);
        keyResource3ET.addTextChangedListener(EditTextWatcher);
        keyPersonName1ET.addTextChangedListener(EditTextWatcher);
        keyPersonRole1ET.addTextChangedListener(EditTextWatcher);
        keyPersonAbilities1ET.addTextChangedListener(EditTextWatcher);
        keyPersonName2ET.addTextChangedListener(EditTextWatcher);
        keyPersonRole2ET.addTextChangedListener(EditTextWatcher);
        keyPersonAbilities2ET.addTextChangedListener(EditTextWatcher);
        keyPersonName3ET.addTextChangedListener(EditTextWatcher);
        keyPersonRole3ET.addTextChangedListener(EditTextWatcher);
        keyPersonAbilities3ET.addTextChangedListener(EditTextWatcher);
        keyPersonName4ET.addTextChangedListener(EditTextWatcher);
        keyPersonRole4ET.addTextChangedListener(EditTextWatcher);
        keyPersonAbilities4ET.addTextChangedListener(EditTextWatcher);


        // Any focus move among these boxes calls onFocusChange, which then re-evaluates every
        // preview row, not only the two boxes involved.
        businessNameET.setOnFocusChangeListener(this);
        legalFormET.setOnFocusChangeListener(this);
        keyResource1ET.setOnFocusChangeListener(this);
        keyResource2ET.setOnFocusChangeListener(this);
        keyResource3ET.setOnFocusChangeListener(this);
        keyPersonName1ET.setOnFocusChangeListener(this);
        keyPersonRole1ET.setOnFocusChangeListener(this);
        keyPersonAbilities1ET.setOnFocusChangeListener(this);
        keyPersonName2ET.setOnFocusChangeListener(this);
        keyPersonRole2ET.setOnFocusChangeListener(this);
        keyPersonAbilities2ET.setOnFocusChangeListener(this);
        keyPersonName3ET.setOnFocusChangeListener(this);
        keyPersonRole3ET.setOnFocusChangeListener(this);
        keyPersonAbilities3ET.setOnFocusChangeListener(this);
        keyPersonName4ET.setOnFocusChangeListener(this);
        keyPersonRole4ET.setOnFocusChangeListener(this);
        keyPersonAbilities4ET.setOnFocusChangeListener(this);


        return v;
    }
    /**
     * Converts the screen width from dp to pixels and applies 85% of it. Example: 360 dp at
     * density 2.0 gives (int)(720 + 0.5) = 720 px, then (int)(720 * 0.85) = 612 px for every box,
     * preview and the two labels.
     */
    public void setEditBoxWidth() {
        //set edit text and view widths - .85 screen width

        final float scale = getResources().getDisplayMetrics().density;
        //dp to pixels
        int pixWidth = (int) ((getResources().getConfiguration().screenWidthDp * scale) + 0.5);
        // The int cast truncates, so a fractional result rounds down to a whole pixel.
        pixWidth = (int) (pixWidth * 0.85);

        // Layout params are changed in place; when called from onCreateView this happens before
        // the first layout pass, so the widths apply when the view is first laid out.
        businessOverviewTV.getLayoutParams().width = pixWidth;

        businessNameET.getLayoutParams().width = pixWidth;
        previewBusinessNameTV.getLayoutParams().width = pixWidth;
        legalFormET.getLayoutParams().width = pixWidth;
        previewLegalFormTV.getLayoutParams().width = pixWidth;
        keyResource1ET.getLayoutParams().width = pixWidth;
        previewKeyResource1TV.getLayoutParams().width = pixWidth;
        keyResource2ET.getLayoutParams().width = pixWidth;
        previewKeyResource2TV.getLayoutParams().width = pixWidth;
        keyResource3ET.getLayoutParams().width = pixWidth;
        previewKeyResource3TV.getLayoutParams().width = pixWidth;
        keyPersonName1ET.getLayoutParams().width = pixWidth;
        previewKeyPersonName1TV.getLayoutParams().width = pixWidth;
        keyPersonRole1ET.getLayoutParams().width = pixWidth;
        previewKeyPersonRole1TV.getLayoutParams().width = pixWidth;
        keyPersonAbilities1ET.getLayoutParams().width = pixWidth;
        previewKeyPersonAbilities1TV.getLayoutParams().width = pixWidth;
        keyPersonName2ET.getLayoutParams().width = pixWidth;
        previewKeyPersonName2TV.getLayoutParams().width = pixWidth;
        keyPersonRole2ET.getLayoutParams().width = pixWidth;
        previewKeyPersonRole2TV.getLayoutParams().width = pixWidth;
        keyPersonAbilities2ET.getLayoutParams().width = pixWidth;
        previewKeyPersonAbilities2TV.getLayoutParams().width = pixWidth;
        keyPersonName3ET.getLayoutParams().width = pixWidth;
        previewKeyPersonName3TV.getLayoutParams().width = pixWidth;
        keyPersonRole3ET.getLayoutParams().width = pixWidth;
        previewKeyPersonRole3TV.getLayoutParams().width = pixWidth;
        keyPersonAbilities3ET.getLayoutParams().width = pixWidth;
        previewKeyPersonAbilities3TV.getLayoutParams().width = pixWidth;
        keyPersonName4ET.getLayoutParams().width = pixWidth;
        previewKeyPersonName4TV.getLayoutParams().width = pixWidth;
        keyPersonRole4ET.getLayoutParams().width = pixWidth;
        previewKeyPersonRole4TV.getLayoutParams().width = pixWidth;
        keyPersonAbilities4ET.getLayoutParams().width = pixWidth;
        previewKeyPersonAbilities4TV.getLayoutParams().width = pixWidth;

        KeyPersonnelLabelTV.getLayoutParams().width = pixWidth;

    }
    /**
     * Recomputes the widths from the new screenWidthDp, for example after rotation, since the
     * widths set at creation are fixed pixel counts that do not follow the screen.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setEditBoxWidth();
    }
    @Override
    public void onClick(View view) {
    }

    /**
     * Ignores both the view passed in and the hasFocus flag; it checks every box, shows the
     * preview row of the one that has focus and hides all others, so at most one preview is
     * visible afterwards, and none when focus leaves these boxes.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
            if (businessNameET.hasFocus()) {
                previewBusinessNameRowx.setVisibility(View.VISIBLE);
                // Rebuilt on gaining focus because the watcher only refreshes a preview while its
                // own box has focus; if the legal form was edited after the name, this picks up
                // the new legal form.
                previewBusinessNameTV.setText(Html.fromHtml(util.PreviewTextBuilder("", businessNameET.getText().toString(), " is formed as a " +legalFormET.getText().toString() + ".")));
            }
            if (!businessNameET.hasFocus()) previewBusinessNameRowx.setVisibility(View.GONE);

            if (legalFormET.hasFocus()) {
                previewLegalFormRowx.setVisibility(View.VISIBLE);
                previewLegalFormTV.setText(Html.fromHtml(util.PreviewTextBuilder(businessNameET.getText().toString() + " is formed as a ", legalFormET.getText().toString(), ".")));
            }
            if (!legalFormET.hasFocus()) previewLegalFormRowx.setVisibility(View.GONE);

            if (keyResource1ET.hasFocus()) {
                previewKeyResource1Rowx.setVisibility(View.VISIBLE);
                // The resource previews built on focus use the same prefix as the one built while
                // typing.
                previewKeyResource1TV.setText(Html.fromHtml(util.PreviewTextBuilder("Key resources have been identified that form the foundation of the business: <br>Resource 1: ", keyResource1ET.getText().toString()," ")));
            }
            if (!keyResource1ET.hasFocus()) previewKeyResource1Rowx.setVisibility(View.GONE);

            if (keyResource2ET.hasFocus()) {
                previewKeyResource2Rowx.setVisibility(View.VISIBLE);
                previewKeyResource2TV.setText(Html.fromHtml(util.PreviewTextBuilder("Key resources have been identified that form the foundation of the business: <br>Resource 2: ", keyResource2ET.getText().toString()," ")));
            }
            if (!keyResource2ET.hasFocus()) previewKeyResource2Rowx.setVisibility(View.GONE);

            if (keyResource3ET.hasFocus()) {
                previewKeyResource3Rowx.setVisibility(View.VISIBLE);
                previewKeyResource3TV.setText(Html.fromHtml(util.PreviewTextBuilder("Key resources have been identified that form the foundation of the business: <br>Resource 3: ", keyResource3ET.getText().toString()," ")));
            }
            if (!keyResource3ET.hasFocus()) previewKeyResource3Rowx.setVisibility(View.GONE);

            // Person 1's three rows use the same prefixes and closing phrase as the watcher, so
            // the preview reads the same whether it was last set by focus or by typing.
            if (keyPersonName1ET.hasFocus()) {
                previewKeyPersonName1Rowx.setVisibility(View.VISIBLE);
                previewKeyPersonName1TV.setText(Html.fromHtml(util.PreviewTextBuilder("", keyPersonName1ET.getText().toString(), " has knowledge and experience of ...")));
            }
            if (!keyPersonName1ET.hasFocus()) previewKeyPersonName1Rowx.setVisibility(View.GONE);

            if (keyPersonRole1ET.hasFocus()) {
                previewKeyPersonRole1Rowx.setVisibility(View.VISIBLE);
                previewKeyPersonRole1TV.setText(Html.fromHtml(util.PreviewTextBuilder(keyPersonName1ET.getText().toString() + ", ", keyPersonRole1ET.getText().toString() , ", has knowledge and experience of ...")));
            }
            if (!keyPersonRole1ET.hasFocus()) previewKeyPersonRole1Rowx.setVisibility(View.GONE);
            if (keyPersonAbilities1ET.hasFocus()) {
                previewKeyPersonAbilities1Rowx.setVisibility(View.VISIBLE);
                previewKeyPersonAbilities1TV.setText(Html.fromHtml(util.PreviewTextBuilder(keyPersonName1ET.getText().toString() + ", " + keyPersonRole1ET.getText().toString() + ", has knowledge and experience of " , keyPersonAbilities1ET.getText().toString(), ".")));
            }
            if (!keyPersonAbilities1ET.hasFocus()) previewKeyPersonAbilities1Rowx.setVisibility(View.GONE);

        //second key person
            if (keyPersonName2ET.hasFocus()) {
                previewKeyPersonName2Rowx.setVisibility(View.VISIBLE);
                previewKeyPersonName2TV.setText(Html.fromHtml(util.PreviewTextBuilder("", keyPersonName2ET.getText().toString(), " has developed expertise in ...")));

            }
            if (!keyPersonName2ET.hasFocus()) previewKeyPersonName2Rowx.setVisibility(View.GONE);

            if (keyPersonRole2ET.hasFocus()) {
                previewKeyPersonRole2Rowx.setVisibility(View.VISIBLE);
                previewKeyPersonRole2TV.setText(Html.fromHtml(util.PreviewTextBuilder(keyPersonName2ET.getText().toString() + ", ", keyPersonRole2ET.getText().toString() , ", has developed expertise in ...")));
            }
            if (!keyPersonRole2ET.hasFocus()) previewKeyPersonRole2Rowx.setVisibility(View.GONE);

            if (keyPersonAbilities2ET.hasFocus()) {
                previewKeyPersonAbilities2Rowx.setVisibility(View.VISIBLE);
                previewKeyPersonAbilities2TV.setText(Html.fromHtml(util.PreviewTextBuilder(keyPersonName2ET.getText().toString() + ", " + keyPersonRole2ET.getText().toString() + ", has developed expertise in " , keyPersonAbilities2ET.getText().toString(), ".")));
            }
            if (!keyPersonAbilities2ET.hasFocus()) previewKeyPersonAbilities2Rowx.setVisibility(View.GONE);

        //third
            if (keyPersonName3ET.hasFocus()) {
                previewKeyPersonName3Rowx.setVisibility(View.VISIBLE);
                previewKeyPersonName3TV.setText(Html.fromHtml(util.PreviewTextBuilder("", keyPersonName3ET.getText().toString(), " is goal driven and brings knowledge of ...")));

            }
            if (!keyPersonName3ET.hasFocus()) previewKeyPersonName3Rowx.setVisibility(View.GONE);

            if (keyPersonRole3ET.hasFocus()) {
                previewKeyPersonRole3Rowx.setVisibility(View.VISIBLE);
                previewKeyPersonRole3TV.setText(Html.fromHtml(util.PreviewTextBuilder(keyPersonName3ET.getText().toString() + ", ", keyPersonRole3ET.getText().toString() , ", is goal driven and brings knowledge of ...")));
            }

        if (!keyPersonRole3ET.hasFocus()) previewKeyPersonRole3Rowx.setVisibility(View.GONE);

            if (keyPersonAbilities3ET.hasFocus()) {
                previewKeyPersonAbilities3Rowx.setVisibility(View.VISIBLE);
                previewKeyPersonAbilities3TV.setText(Html.fromHtml(util.PreviewTextBuilder(keyPersonName3ET.getText().toString() + ", " + keyPersonRole3ET.getText().toString() + ", is goal driven and brings knowledge of " , keyPersonAbilities3ET.getText().toString(), ".")));
            }
        if (!keyPersonAbilities3ET.hasFocus()) previewKeyPersonAbilities3Rowx.setVisibility(View.GONE);

        //fourth
            if (keyPersonName4ET.hasFocus()) {
                previewKeyPersonName4Rowx.setVisibility(View.VISIBLE);
                previewKeyPersonName4TV.setText(Html.fromHtml(util.PreviewTextBuilder("", keyPersonName4ET.getText().toString(), " brings skills in ...")));

            }
            if (!keyPersonName4ET.hasFocus()) previewKeyPersonName4Rowx.setVisibility(View.GONE);

            if (keyPersonRole4ET.hasFocus()) {
                previewKeyPersonRole4Rowx.setVisibility(View.VISIBLE);
                previewKeyPersonRole4TV.setText(Html.fromHtml(util.PreviewTextBuilder(keyPersonName4ET.getText().toString() + ", ", keyPersonRole4ET.getText().toString() , ", brings skills in ...")));
            }

        if (!keyPersonRole4ET.hasFocus()) previewKeyPersonRole4Rowx.setVisibility(View.GONE);

            if (keyPersonAbilities4ET.hasFocus()) {
                previewKeyPersonAbilities4Rowx.setVisibility(View.VISIBLE);
                previewKeyPersonAbilities4TV.setText(Html.fromHtml(util.PreviewTextBuilder(keyPersonName4ET.getText().toString() + ", " + keyPersonRole4ET.getText().toString() + ", brings skills in " , keyPersonAbilities4ET.getText().toString(), ".")));
            }
        if (!keyPersonAbilities4ET.hasFocus()) previewKeyPersonAbilities4Rowx.setVisibility(View.GONE);
       }

    /**
     * Needs dbBusiness and every edit box already set, so it can only run after the lookups in
     * onCreateView.
     */
    void LoadOpeningTheBusiness() {
        //import the business data row from the database for the globalID
        //db Read the correct CalcsTable row
        calcstable = dbBusiness.readCalcsTableRow(tabsMainActivity.globalID);

        // The watcher does not see these setText calls because it is attached afterwards; calling
        // this method again once listeners exist would trigger saves for each box as it is filled.
        businessNameET.setText(calcstable.getBusinessName());
        legalFormET.setText(calcstable.getLegalForm());
        keyResource1ET.setText(calcstable.getResource1());
        keyResource2ET.setText(calcstable.getResource2());
        keyResource3ET.setText(calcstable.getResource3());
        keyPersonName1ET.setText(calcstable.getKeyPersonName1());
        keyPersonRole1ET.setText(calcstable.getKeyPersonRole1());
        keyPersonAbilities1ET.setText(calcstable.getKeyPersonAbilities1());
        keyPersonName2ET.setText(calcstable.getKeyPersonName2());
        keyPersonRole2ET.setText(calcstable.getKeyPersonRole2());
        keyPersonAbilities2ET.setText(calcstable.getKeyPersonAbilities2());
        keyPersonName3ET.setText(calcstable.getKeyPersonName3());
        keyPersonRole3ET.setText(calcstable.getKeyPersonRole3());
        keyPersonAbilities3ET.setText(calcstable.getKeyPersonAbilities3());
        keyPersonName4ET.setText(calcstable.getKeyPersonName4());
        keyPersonRole4ET.setText(calcstable.getKeyPersonRole4());
        keyPersonAbilities4ET.setText(calcstable.getKeyPersonAbilities4());

    }


}
