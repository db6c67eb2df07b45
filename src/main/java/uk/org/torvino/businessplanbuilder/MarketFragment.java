/*
 * Lets the user fill in ten market fields for the plan row chosen by tabsMainActivity.globalID:
 * offer, target customers, geographic market, competitive advantage and three competitor
 * name/weakness pairs. Every edit is saved straight back to that row. onCreateView binds the
 * views, sizes them and loads the stored values through LoadOpeningTheMarket, and only then
 * attaches the shared TextWatcher and this fragment as focus listener. Each field has a hidden
 * preview row: onFocusChange shows the focused field's row with a sentence built by
 * Utility.PreviewTextBuilder and hides the rest, and the watcher keeps that sentence current while
 * the user types. Widths are derived from the screen width at creation and again on configuration
 * change.
 */
package uk.org.torvino.businessplanbuilder;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

/**
 * Registered as the focus listener on each of the ten edit fields in onCreateView, so one callback
 * handles focus for the whole form.
 */
public class MarketFragment extends Fragment implements View.OnClickListener, View.OnFocusChangeListener {


    /**
     * Input fields, one per stored market column. All ten share EditTextWatcher and this fragment
     * as focus listener, so a new field needs both registrations, a place in the database update
     * call and a line in LoadOpeningTheMarket.
     */
    private EditText productServiceOfferET;
    private EditText targetCustomersET;
    private EditText geographicMarketsET;
    private EditText competitiveAdvantageET;
    private EditText competitorName1ET;
    private EditText competitorWeakness1ET;
    private EditText competitorName2ET;
    private EditText competitorWeakness2ET;
    private EditText competitorName3ET;
    private EditText competitorWeakness3ET;
    /**
     * Section headings that are only resized here, so they line up with the fields beneath them.
     */
    private TextView marketOverviewLabelTV;
    private TextView keyCompetitorLabelTV;

    /**
     * Each preview row pairs with the TextView after it. The row controls visibility: it is hidden
     * at creation and shown only while its field has focus. The TextView holds the rendered
     * sentence.
     */
    private TableRow previewProductServiceOfferRowx;
    private TextView previewProductServiceOfferTV;
    private TableRow previewTargetCustomersRowx;
    private TextView previewTargetCustomersTV;
    private TableRow previewGeographicMarketRowx;
    private TextView previewGeographicMarketTV;
    private TableRow previewCompetitiveAdvantageRowx;
    private TextView previewCompetitiveAdvantageTV;
    private TableRow previewCompetitorName1Rowx;
    private TextView previewCompetitorName1TV;
    private TableRow previewCompetitorWeakness1Rowx;
    private TextView previewCompetitorWeakness1TV;
    private TableRow previewCompetitorName2Rowx;
    private TextView previewCompetitorName2TV;
    private TableRow previewCompetitorWeakness2Rowx;
    private TextView previewCompetitorWeakness2TV;
    private TableRow previewCompetitorName3Rowx;
    private TextView previewCompetitorName3TV;
    private TableRow previewCompetitorWeakness3Rowx;
    private TextView previewCompetitorWeakness3TV;

    /**
     * Overwritten by LoadOpeningTheMarket before any getter is called on it, so the initial
     * instance only fills the field until the load runs.
     */
    private CalcsTable calcstable = new CalcsTable();
    /**
     * Database helper that needs the activity context, so it stays null until onCreateView creates
     * it. Both the initial load and every save go through it.
     */
    private SqlLiteCRUD dbMarket = null;

    /**
     * Supplies PreviewTextBuilder, whose string result is parsed as HTML before every preview is
     * displayed.
     */
    private Utility util;

    public MarketFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_market, container, false);

        dbMarket = new SqlLiteCRUD(this.getActivity());
        util = new Utility();

        productServiceOfferET = (EditText)  view.findViewById(R.id.productServiceOffer);
        targetCustomersET = (EditText)  view.findViewById(R.id.targetCustomers);
        geographicMarketsET = (EditText)  view.findViewById(R.id.geographicMarket);
        competitiveAdvantageET = (EditText)  view.findViewById(R.id.competitiveAdvantage);
        competitorName1ET = (EditText)  view.findViewById(R.id.competitorName1);
        competitorWeakness1ET = (EditText)  view.findViewById(R.id.competitorWeakness1);
        competitorName2ET = (EditText)  view.findViewById(R.id.competitorName2);
        competitorWeakness2ET = (EditText)  view.findViewById(R.id.competitorWeakness2);
        competitorName3ET = (EditText)  view.findViewById(R.id.competitorName3);
        competitorWeakness3ET = (EditText)  view.findViewById(R.id.competitorWeakness3);
        marketOverviewLabelTV = (TextView)  view.findViewById(R.id.MarketOverviewLabel);
        keyCompetitorLabelTV = (TextView)  view.findViewById(R.id.KeyCompetitorLabel);

        previewProductServiceOfferRowx = (TableRow) view.findViewById(R.id.previewProductServiceOfferRow);
        // Every preview row starts hidden; onFocusChange is the only place that makes a row
        // visible.
        previewProductServiceOfferRowx.setVisibility(View.GONE);
        previewProductServiceOfferTV = (TextView) view.findViewById(R.id.previewProductServiceOffer);
        previewTargetCustomersRowx = (TableRow) view.findViewById(R.id.previewTargetCustomersRow);
        previewTargetCustomersRowx.setVisibility(View.GONE);
        previewTargetCustomersTV = (TextView) view.findViewById(R.id.previewTargetCustomers);
        previewGeographicMarketRowx = (TableRow) view.findViewById(R.id.previewGeographicMarketRow);
        previewGeographicMarketRowx.setVisibility(View.GONE);
        previewGeographicMarketTV = (TextView) view.findViewById(R.id.previewGeographicMarket);
        previewCompetitiveAdvantageRowx = (TableRow) view.findViewById(R.id.previewCompetitiveAdvantageRow);
        previewCompetitiveAdvantageRowx.setVisibility(View.GONE);
        previewCompetitiveAdvantageTV = (TextView) view.findViewById(R.id.previewCompetitiveAdvantage);
        previewCompetitorName1Rowx = (TableRow) view.findViewById(R.id.previewCompetitorName1Row);
        previewCompetitorName1Rowx.setVisibility(View.GONE);
        previewCompetitorName1TV = (TextView) view.findViewById(R.id.previewCompetitorName1);
        previewCompetitorWeakness1Rowx = (TableRow) view.findViewById(R.id.previewCompetitorWeakness1Row);
        previewCompetitorWeakness1Rowx.setVisibility(View.GONE);
        previewCompetitorWeakness1TV = (TextView) view.findViewById(R.id.previewCompetitorWeakness1);
        previewCompetitorName2Rowx = (TableRow) view.findViewById(R.id.previewCompetitorName2Row);
        previewCompetitorName2Rowx.setVisibility(View.GONE);
        previewCompetitorName2TV = (TextView) view.findViewById(R.id.previewCompetitorName2);
        previewCompetitorWeakness2Rowx = (TableRow) view.findViewById(R.id.previewCompetitorWeakness2Row);
        previewCompetitorWeakness2Rowx.setVisibility(View.GONE);
        previewCompetitorWeakness2TV = (TextView) view.findViewById(R.id.previewCompetitorWeakness2);
        previewCompetitorName3Rowx = (TableRow) view.findViewById(R.id.previewCompetitorName3Row);
        previewCompetitorName3Rowx.setVisibility(View.GONE);
        previewCompetitorName3TV = (TextView) view.findViewById(R.id.previewCompetitorName3);
        previewCompetitorWeakness3Rowx = (TableRow) view.findViewById(R.id.previewCompetitorWeakness3Row);
        previewCompetitorWeakness3Rowx.setVisibility(View.GONE);
        previewCompetitorWeakness3TV = (TextView) view.findViewById(R.id.previewCompetitorWeakness3);

        // Must follow the findViewById calls above, since it writes the layout params of those
        // views.
        setEditBoxWidth();
        // Loading happens before the watchers are attached, so the setText calls inside it don't
        // fire EditTextWatcher. The values just read are therefore not written straight back to
        // the database, and no preview text is built during the load.
        LoadOpeningTheMarket();

        // One watcher instance serves every field. It finds the changed field by checking focus,
        // not by looking at the text it is given.
        productServiceOfferET.addTextChangedListener(EditTextWatcher);
        targetCustomersET.addTextChangedListener(EditTextWatcher);
        geographicMarketsET.addTextChangedListener(EditTextWatcher);
        competitiveAdvantageET.addTextChangedListener(EditTextWatcher);
        competitorName1ET.addTextChangedListener(EditTextWatcher);
        competitorWeakness1ET.addTextChangedListener(EditTextWatcher);
        competitorName2ET.addTextChangedListener(EditTextWatcher);
        competitorWeakness2ET.addTextChangedListener(EditTextWatcher);
        competitorName3ET.addTextChangedListener(EditTextWatcher);
        competitorWeakness3ET.addTextChangedListener(EditTextWatcher);

        // Focus moving onto or off any field triggers a full pass over all ten fields in
        // onFocusChange.
        productServiceOfferET.setOnFocusChangeListener(this);
        targetCustomersET.setOnFocusChangeListener(this);
        geographicMarketsET.setOnFocusChangeListener(this);
        competitiveAdvantageET.setOnFocusChangeListener(this);
        competitorName1ET.setOnFocusChangeListener(this);
        competitorWeakness1ET.setOnFocusChangeListener(this);
        competitorName2ET.setOnFocusChangeListener(this);
        competitorWeakness2ET.setOnFocusChangeListener(this);
        competitorName3ET.setOnFocusChangeListener(this);
        competitorWeakness3ET.setOnFocusChangeListener(this);

        return view;
    }

    /**
     * Sets the widths of the fields, previews and headings to 85% of the current screen width in
     * pixels. screenWidthDp is multiplied by density and 0.5 is added before truncation, which
     * rounds to the nearest pixel. For example, 411 dp at density 1.5 gives 616.5 + 0.5 = 617 px,
     * and 617 * 0.85 = 524.45 truncates to 524 px.
     */
    public void setEditBoxWidth() {

        int marketEditBoxWidth;
        // DisplayMetrics supplies only the density here; the width itself comes from the
        // configuration in dp.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidthDp = getResources().getConfiguration().screenWidthDp;
        int screenWidth = (int) (screenWidthDp * dm.density + 0.5);
        marketEditBoxWidth = (int) (screenWidth* 0.85);  //85%
        // Locate the EditText - change its width
        productServiceOfferET.getLayoutParams().width = marketEditBoxWidth;
        previewProductServiceOfferTV.getLayoutParams().width = marketEditBoxWidth;
        targetCustomersET.getLayoutParams().width = marketEditBoxWidth;
        previewTargetCustomersTV.getLayoutParams().width = marketEditBoxWidth;
        geographicMarketsET.getLayoutParams().width = marketEditBoxWidth;
        previewGeographicMarketTV.getLayoutParams().width = marketEditBoxWidth;
        competitiveAdvantageET.getLayoutParams().width = marketEditBoxWidth;
        previewCompetitiveAdvantageTV.getLayoutParams().width = marketEditBoxWidth;
        competitorName1ET.getLayoutParams().width = marketEditBoxWidth;
        competitorWeakness1ET.getLayoutParams().width = marketEditBoxWidth;
        previewCompetitorName1TV.getLayoutParams().width = marketEditBoxWidth;
        previewCompetitorWeakness1TV.getLayoutParams().width = marketEditBoxWidth;
        competitorName2ET.getLayoutParams().width = marketEditBoxWidth;
        competitorWeakness2ET.getLayoutParams().width = marketEditBoxWidth;
        previewCompetitorName2TV.getLayoutParams().width = marketEditBoxWidth;
        previewCompetitorWeakness2TV.getLayoutParams().width = marketEditBoxWidth;
        competitorName3ET.getLayoutParams().width = marketEditBoxWidth;
        competitorWeakness3ET.getLayoutParams().width = marketEditBoxWidth;
        previewCompetitorName3TV.getLayoutParams().width = marketEditBoxWidth;
        previewCompetitorWeakness3TV.getLayoutParams().width = marketEditBoxWidth;
        marketOverviewLabelTV.getLayoutParams().width = marketEditBoxWidth;
        keyCompetitorLabelTV.getLayoutParams().width = marketEditBoxWidth;
    }

    /**
     * Runs when the activity is kept through a configuration change such as rotation instead of
     * being recreated. screenWidthDp then holds the new width, so every width is computed again.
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
     * Ignores the view and the focus flag it receives and re-reads focus on all ten fields
     * instead. Losing focus and gaining focus each fire a call, and this makes the outcome the
     * same whichever call comes last: the focused field's row is shown with fresh text and every
     * other row is hidden.
     */
    @Override
    public void onFocusChange(View view, boolean b) {

        // First pass: show and fill the preview for the field that now holds focus. The field
        // being edited goes in as the middle argument; the fixed wording and the other fields'
        // current values go in as prefix and suffix. For example, an offer of "bakery goods" gives
        // the parts "The business is well placed to offer ", "bakery goods" and " in the market.".
        if (productServiceOfferET.hasFocus()) {
            previewProductServiceOfferRowx.setVisibility(View.VISIBLE);
            previewProductServiceOfferTV.setText(Html.fromHtml(util.PreviewTextBuilder("The business is well placed to offer ",productServiceOfferET.getText().toString()," in the market.")));
        }
        if (targetCustomersET.hasFocus()) {
            previewTargetCustomersRowx.setVisibility(View.VISIBLE);
            // The offer field's current text goes into the suffix, so this sentence reflects
            // whatever was typed there earlier, or nothing if it is empty.
            previewTargetCustomersTV.setText(Html.fromHtml(util.PreviewTextBuilder("The business intends to target ",targetCustomersET.getText().toString()," with its "+productServiceOfferET.getText().toString()+".")));
        }
        if (geographicMarketsET.hasFocus()) {
            previewGeographicMarketRowx.setVisibility(View.VISIBLE);
            // Both offer and target customers go in the prefix, so if either earlier field is
            // empty the sentence is built with nothing between its fixed words.
            previewGeographicMarketTV.setText(Html.fromHtml(util.PreviewTextBuilder("The business offers "+productServiceOfferET.getText().toString()+" to "+targetCustomersET.getText().toString()+" in the ",geographicMarketsET.getText().toString()," market.")));
        }
        if (competitiveAdvantageET.hasFocus()) {
            previewCompetitiveAdvantageRowx.setVisibility(View.VISIBLE);
            previewCompetitiveAdvantageTV.setText(Html.fromHtml(util.PreviewTextBuilder("This market represents a good opportunity for the business to capitalise on its ",competitiveAdvantageET.getText().toString(),".")));
        }
        if (competitorName1ET.hasFocus()) {
            previewCompetitorName1Rowx.setVisibility(View.VISIBLE);
            // For a competitor name the prefix is empty and the paired weakness sits in the
            // suffix. The weakness fields below swap these roles, so a name and its weakness
            // preview the same sentence with a different part passed as the middle argument.
            previewCompetitorName1TV.setText(Html.fromHtml(util.PreviewTextBuilder("",competitorName1ET.getText().toString()," is the main competitor. It has some strengths, but its critical weakness is  its "+competitorWeakness1ET.getText().toString()+".")));
        }
        if (competitorWeakness1ET.hasFocus()) {
            previewCompetitorWeakness1Rowx.setVisibility(View.VISIBLE);
            // Mirror of the name-1 preview: the name moves into the prefix and the weakness
            // becomes the highlighted middle part.
            previewCompetitorWeakness1TV.setText(Html.fromHtml(util.PreviewTextBuilder(competitorName1ET.getText().toString()+" is the main competitor. It has some strengths, but its critical weakness is  its ",competitorWeakness1ET.getText().toString(),".")));
        }
        if (competitorName2ET.hasFocus()) {
            previewCompetitorName2Rowx.setVisibility(View.VISIBLE);
            previewCompetitorName2TV.setText(Html.fromHtml(util.PreviewTextBuilder("",competitorName2ET.getText().toString()," also has a weakness that diminishes its effectiveness in the market. In this case the weakness is its "+competitorWeakness2ET.getText().toString()+".")));
        }
        if (competitorWeakness2ET.hasFocus()) {
            previewCompetitorWeakness2Rowx.setVisibility(View.VISIBLE);
            previewCompetitorWeakness2TV.setText(Html.fromHtml(util.PreviewTextBuilder(competitorName2ET.getText().toString()+" also has a weakness that diminishes its effectiveness in the market. In this case the weakness is its ",competitorWeakness2ET.getText().toString(),".")));
        }
        if (competitorName3ET.hasFocus()) {
            previewCompetitorName3Rowx.setVisibility(View.VISIBLE);
            previewCompetitorName3TV.setText(Html.fromHtml(util.PreviewTextBuilder("",competitorName3ET.getText().toString()," is also a potential competitor, but again it has an exploitable weakness. In this case the weakness is its "+competitorWeakness3ET.getText().toString()+".")));
        }
        if (competitorWeakness3ET.hasFocus()) {
            previewCompetitorWeakness3Rowx.setVisibility(View.VISIBLE);
            previewCompetitorWeakness3TV.setText(Html.fromHtml(util.PreviewTextBuilder(competitorName3ET.getText().toString()+" is also a potential competitor, but again it has an exploitable weakness. In this case the weakness is its ",competitorWeakness3ET.getText().toString(),".")));
        }


        // Second pass: hide every row whose field lacks focus. It runs after the first pass, so a
        // row shown above is never hidden in the same call, and when focus leaves all ten fields
        // every row ends up hidden.
        if (!productServiceOfferET.hasFocus()) {
            previewProductServiceOfferRowx.setVisibility(View.GONE);
        }
        if (!targetCustomersET.hasFocus()) {
            previewTargetCustomersRowx.setVisibility(View.GONE);
        }
        if (!geographicMarketsET.hasFocus()) {
            previewGeographicMarketRowx.setVisibility(View.GONE);
        }
        if (!competitiveAdvantageET.hasFocus()) {
            previewCompetitiveAdvantageRowx.setVisibility(View.GONE);
        }
        if (!competitorName1ET.hasFocus()) {
            previewCompetitorName1Rowx.setVisibility(View.GONE);
        }
        if( !competitorWeakness1ET.hasFocus()){
            previewCompetitorWeakness1Rowx.setVisibility(View.GONE);
        }
        if (!competitorName2ET.hasFocus()) {
            previewCompetitorName2Rowx.setVisibility(View.GONE);
        }
        if (  !competitorWeakness2ET.hasFocus()) {
            previewCompetitorWeakness2Rowx.setVisibility(View.GONE);
        }
        if (!competitorName3ET.hasFocus()) {
            previewCompetitorName3Rowx.setVisibility(View.GONE);
        }
        if( !competitorWeakness3ET.hasFocus()){
            previewCompetitorWeakness3Rowx.setVisibility(View.GONE);
        }
    }

    /**
     * Shared by all ten fields. It rewrites preview text but never changes visibility, so typing
     * updates the row that onFocusChange has already made visible. It saves the full set of fields
     * on each change.
     */
    private final TextWatcher EditTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Only the focused field's preview is rebuilt. Text changed by code in an
                // unfocused field updates no preview but is still saved below.
                if (productServiceOfferET.hasFocus()) {
                    previewProductServiceOfferTV.setText(Html.fromHtml(util.PreviewTextBuilder("The business is well placed to offer ",productServiceOfferET.getText().toString()," in the market.")));
                }
                if (targetCustomersET.hasFocus()) {
                    previewTargetCustomersTV.setText(Html.fromHtml(util.PreviewTextBuilder("The business intends to target ",targetCustomersET.getText().toString()," with its "+productServiceOfferET.getText().toString()+".")));
                }
                if (geographicMarketsET.hasFocus()) {
                    previewGeographicMarketTV.setText(Html.fromHtml(util.PreviewTextBuilder("The business offers "+productServiceOfferET.getText().toString()+" to "+targetCustomersET.getText().toString()+" in the ",geographicMarketsET.getText().toString()," market.")));
                }
                if (competitiveAdvantageET.hasFocus()) {
                    previewCompetitiveAdvantageTV.setText(Html.fromHtml(util.PreviewTextBuilder("This market represents a good opportunity for the business to capitalise on its ",competitiveAdvantageET.getText().toString(),".")));
                }
                if (competitorName1ET.hasFocus()) {
                    previewCompetitorName1TV.setText(Html.fromHtml(util.PreviewTextBuilder("",competitorName1ET.getText().toString()," is the main competitor. It has some strengths, but its critical weakness is  its "+competitorWeakness1ET.getText().toString()+".")));
                }
                if (competitorWeakness1ET.hasFocus()) {
                    previewCompetitorWeakness1TV.setText(Html.fromHtml(util.PreviewTextBuilder(competitorName1ET.getText().toString()+" is the main competitor. It has some strengths, but its critical weakness is  its ",competitorWeakness1ET.getText().toString(),".")));
                }
                if (competitorName2ET.hasFocus()) {
                    previewCompetitorName2TV.setText(Html.fromHtml(util.PreviewTextBuilder("",competitorName2ET.getText().toString()," also has a weakness that diminishes its effectiveness in the market. In this case the weakness is its "+competitorWeakness2ET.getText().toString()+".")));
                }
                if (competitorWeakness2ET.hasFocus()) {
                    previewCompetitorWeakness2TV.setText(Html.fromHtml(util.PreviewTextBuilder(competitorName2ET.getText().toString()+" also has a weakness that diminishes its effectiveness in the market. In this case the weakness is its ",competitorWeakness2ET.getText().toString(),".")));
                }
                if (competitorName3ET.hasFocus()) {
                    previewCompetitorName3TV.setText(Html.fromHtml(util.PreviewTextBuilder("",competitorName3ET.getText().toString()," is also a potential competitor, but again it has an exploitable weakness. In this case the weakness is its "+competitorWeakness3ET.getText().toString()+".")));
                }
                if (competitorWeakness3ET.hasFocus()) {
                    previewCompetitorWeakness3TV.setText(Html.fromHtml(util.PreviewTextBuilder(competitorName3ET.getText().toString()+" is also a potential competitor, but again it has an exploitable weakness. In this case the weakness is its ",competitorWeakness3ET.getText().toString(),".")));                }

            // Writes all ten current values to the row for tabsMainActivity.globalID, not just the
            // changed field, so the stored row mirrors the whole screen after each change. The
            // argument order follows the ten fields in the same sequence LoadOpeningTheMarket
            // reads them.
            dbMarket.updateTheMarketCalcsTableRow(tabsMainActivity.globalID, productServiceOfferET.getText().toString(), targetCustomersET.getText().toString(), geographicMarketsET.getText().toString(), competitiveAdvantageET.getText().toString(),
                   competitorName1ET.getText().toString(),competitorWeakness1ET.getText().toString(),competitorName2ET.getText().toString(),competitorWeakness2ET.getText().toString(),competitorName3ET.getText().toString(),competitorWeakness3ET.getText().toString());
        }

        // Repeats the same full-row update once the Editable holds the final text for this change.
        @Override
        public void afterTextChanged(Editable s) {
            dbMarket.updateTheMarketCalcsTableRow(tabsMainActivity.globalID, productServiceOfferET.getText().toString(), targetCustomersET.getText().toString(), geographicMarketsET.getText().toString(), competitiveAdvantageET.getText().toString(),
                    competitorName1ET.getText().toString(),competitorWeakness1ET.getText().toString(),competitorName2ET.getText().toString(),competitorWeakness2ET.getText().toString(),competitorName3ET.getText().toString(),competitorWeakness3ET.getText().toString());
        }
    };


    /**
     * Reads the stored row for tabsMainActivity.globalID and copies each column into its field.
     * onCreateView calls it before any listener is attached, so these setText calls neither save
     * nor preview. Called after the watchers are attached, each setText would save the row while
     * later fields still held their old text.
     */
    void LoadOpeningTheMarket() {
        calcstable = dbMarket.readCalcsTableRow(tabsMainActivity.globalID);
        productServiceOfferET.setText(calcstable.getProductServiceOffer());
        targetCustomersET.setText(calcstable.getTargetCustomers());
        geographicMarketsET.setText(calcstable.getGeographicMarket());
        competitiveAdvantageET.setText(calcstable.getCompetitiveAdvantage());
        competitorName1ET.setText(calcstable.getCompetitorName1());
        competitorWeakness1ET.setText(calcstable.getCompetitorWeakness1());
        competitorName2ET.setText(calcstable.getCompetitorName2());
        competitorWeakness2ET.setText(calcstable.getCompetitorWeakness2());
        competitorName3ET.setText(calcstable.getCompetitorName3());
        competitorWeakness3ET.setText(calcstable.getCompetitorWeakness3());
    }

}
