/*
 * Builds a five-year business plan as HTML from one saved CalcsTable row and the option radio
 * buttons on this screen, shows it, and exports it as a multi-page PDF.
 * FormalBusinessPlanTextBuilder assembles the sections, wraps each in paired marker words, then
 * rewrites placeholder tokens into first- or third-person, plain or promotional wording.
 * showFormalPlan saves that marked text, strips the markers and displays it. makePDF rebuilds the
 * text and uses extractText to cut each marked span onto its own page. All handlers reach their
 * widgets through the root view held in viewpass, so onCreateView must have run first, and showPDF
 * sizes the plan view to page size before makePDF draws it.
 */
package uk.org.torvino.businessplanbuilder;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PlanFragment extends Fragment {

    private boolean executiveSummary = false;
    /**
     * Assigned by showFormalPlan to the plan text view after the plan is displayed; showPDF and
     * makePDF look up the same view into locals of the same name instead of using this field.
     */
    private TextView planTextTV;
    /**
     * Root view from onCreateView. Every handler finds its rows, radios and text views through
     * this field rather than through its own View argument, so a handler called before
     * onCreateView has run would dereference null.
     */
    private View viewpass;
    /**
     * Starts as an empty CalcsTable and is replaced with the row for tabsMainActivity.globalID
     * each time the plan text is built; makePDF reads the row again before drawing the cover, so
     * both use the same stored inputs.
     */
    private CalcsTable ct = new CalcsTable();
    /**
     * Bold business name and title line, rebuilt on every text build. It is placed ahead of the
     * first marker, so it shows on screen but never lands inside any PDF section; the PDF draws
     * its own cover instead.
     */
    private String headerStr = "";
    /**
     * Database helper used to read the plan inputs and to store the generated text. It is created
     * in onCreateView and created again in showFormalPlan.
     */
    private SqlLiteCRUD dbPlan = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the layout and hides every row of the plan display, PDF export and feedback stages,
     * so the screen opens on the options stage. For premium users it also hides the premium offer
     * and enables seven Yes/No option pairs with Yes checked. For other users those radios keep
     * the state set in the layout, and FormalBusinessPlanTextBuilder and makePDF read whatever
     * checked state they hold.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View v = inflater.inflate(R.layout.fragment_plan, container, false);
        // The helper is bound to the hosting activity, so it is created here, once the fragment is
        // attached and getActivity returns it.
        dbPlan = new SqlLiteCRUD(getActivity());
        viewpass = v;
        // The same local is reused for each row lookup. The plan text, export and PDF rows start
        // hidden; showFormalPlan and showPDF reveal them as the user moves from options to plan to
        // PDF.
        TableRow exportTr = (TableRow) v.findViewById(R.id.exportRow);
        exportTr.setVisibility(View.GONE);
        exportTr = (TableRow) v.findViewById(R.id.exportPDFRow);
        exportTr.setVisibility(View.GONE);
        exportTr = (TableRow) v.findViewById(R.id.madePDFRow);
        exportTr.setVisibility(View.GONE);
        exportTr = (TableRow) viewpass.findViewById(R.id.bitmapRowPDF);
        exportTr.setVisibility(View.GONE);
        exportTr = (TableRow) v.findViewById(R.id.planTextRow);
        exportTr.setVisibility(View.GONE);
        exportTr = (TableRow) v.findViewById(R.id.strategyOverviewLabelRow);
        exportTr.setVisibility(View.GONE);

        // Giving feedback
        exportTr = (TableRow) viewpass.findViewById(R.id.feedbackRow);
        // All five feedback rows start hidden. showFormalPlan later reveals the prompt and its yes
        // and no rows, and showHelpful or showNotHelpful then swaps those for the review or
        // feedback row.
        exportTr.setVisibility(View.GONE);
        exportTr = (TableRow) viewpass.findViewById(R.id.feedbackYesRow);
        exportTr.setVisibility(View.GONE);
        exportTr = (TableRow) viewpass.findViewById(R.id.feedbackNoRow);
        exportTr.setVisibility(View.GONE);
        exportTr = (TableRow) viewpass.findViewById(R.id.giveReviewRow);
        exportTr.setVisibility(View.GONE);
        exportTr = (TableRow) viewpass.findViewById(R.id.giveFeedbackRow);
        exportTr.setVisibility(View.GONE);
        // The premium flag is a static on tabsMainActivity and is read only here, when the view is
        // inflated; nothing else in this class re-applies it to these radios.
        if (tabsMainActivity.mIsPremium) {
            Button premiumButton = (Button) viewpass.findViewById(R.id.premium);
            premiumButton.setVisibility(View.GONE);
            ImageView premiumImageView;
            premiumImageView = (ImageView) viewpass.findViewById(R.id.premiumImage);
            premiumImageView.setVisibility(View.GONE);
            // Each Yes radio is enabled and checked and its No partner enabled, so a premium plan
            // includes ratio analysis, key resources, opportunities, mission, key performance
            // indicators, breakeven and the SOAR appendix unless the user switches them off before
            // building.
            RadioButton optionRadio = (RadioButton) viewpass.findViewById(R.id.ratioAnalysisYesRadio);
            optionRadio.setEnabled(true);
            optionRadio.setChecked(true);
            optionRadio = (RadioButton) viewpass.findViewById(R.id.ratioAnalysisNoRadio);
            optionRadio.setEnabled(true);
            optionRadio = (RadioButton) viewpass.findViewById(R.id.keyResourcesYesRadio);
            optionRadio.setEnabled(true);
            optionRadio.setChecked(true);
            optionRadio = (RadioButton) viewpass.findViewById(R.id.keyResourcesNoRadio);
            optionRadio.setEnabled(true);
            optionRadio = (RadioButton) viewpass.findViewById(R.id.opportunitiesYesRadio);
            optionRadio.setEnabled(true);
            optionRadio.setChecked(true);
            optionRadio = (RadioButton) viewpass.findViewById(R.id.opportunitiesNoRadio);
            optionRadio.setEnabled(true);
            optionRadio = (RadioButton) viewpass.findViewById(R.id.missionYesRadio);
            optionRadio.setEnabled(true);
            optionRadio.setChecked(true);
            optionRadio = (RadioButton) viewpass.findViewById(R.id.missionNoRadio);
            optionRadio.setEnabled(true);
            optionRadio = (RadioButton) viewpass.findViewById(R.id.keyperformanceYesRadio);
            optionRadio.setEnabled(true);
            optionRadio.setChecked(true);
            optionRadio = (RadioButton) viewpass.findViewById(R.id.keyperformanceNoRadio);
            optionRadio.setEnabled(true);
            optionRadio = (RadioButton) viewpass.findViewById(R.id.breakevenYesRadio);
            optionRadio.setEnabled(true);
            optionRadio.setChecked(true);
            optionRadio = (RadioButton) viewpass.findViewById(R.id.breakevenNoRadio);
            optionRadio.setEnabled(true);
            optionRadio = (RadioButton) viewpass.findViewById(R.id.appendixSOARYesRadio);
            optionRadio.setEnabled(true);
            optionRadio.setChecked(true);
            optionRadio = (RadioButton) viewpass.findViewById(R.id.appendixSOARNoRadio);
            optionRadio.setEnabled(true);

        }
        return v;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible();
    }

    /**
     * Returns the whole plan as HTML with marker words around each section, after the voice and
     * tone passes. It re-reads the saved inputs for the current plan id, so it reflects what was
     * last saved, and reads every option radio through viewpass, so the view must exist. The
     * viewInput argument is not used. The markers stay in the result: showFormalPlan strips them
     * for display, makePDF splits pages on them.
     */
    String FormalBusinessPlanTextBuilder(View viewInput) {
        String finalText;
        //First grab all the inputted data
        ct = dbPlan.readCalcsTableRow(tabsMainActivity.globalID);

        // Each optional fragment below is empty when its input is blank, so the sentence it feeds
        // simply loses that item. In every list only the first item carries the leading <br><br>
        // that separates the list from the sentence before it, so when the first entry is blank
        // and the second is filled, the list starts directly after that sentence with no break.
        String v1 = "", v2 = "", v3 = "", v5 = "", v7 = "", v8 = "", v9 = "", v10 = "", v11 = "", v12 = "", v13 = "", v14 = "", v15 = "", kp1string = "", kp2string = "", kp3string = "", kp4string = "";
        String competitor_v1 = "", competitor_v2 = "", competitor_v3 = "";

        // Example: resource 1 "shop lease" with resources 2 and 3 blank gives "<br><br> - Resource
        // 1: shop lease<br><br>" followed by two empty strings, and the paragraph continues after
        // the blank line.
        if (!ct.getResource1().isEmpty()) {
            v1 = "<br><br> - Resource 1: " + ct.getResource1() + "<br><br>";

        } else {
            v1 = "";
        }

        if (!ct.getResource2().isEmpty()) {
            v2 = " - Resource 2: " + ct.getResource2() + "<br><br>";

        } else {
            v2 = "";
        }

        if (!ct.getResource3().isEmpty()) {
            v3 = " - Resource 3: " + ct.getResource3() + "<br><br>";

        } else {
            v3 = "";
        }

        // With name N, role R and abilities A this line reads "<br><br> - <i> N</i>, R, has
        // vital_STR knowledge and experience of A. ". The tone passes later either drop vital_STR
        // or turn it into "vital"; the other three key people carry significant_STR, extensive_STR
        // and key_STR in the same way.
        if (!ct.getKeyPersonName1().isEmpty()) {
            kp1string = "<br><br> - <i> " + ct.getKeyPersonName1() + "</i>, " + ct.getKeyPersonRole1()
                    + ", has vital_STR knowledge and experience of " + ct.getKeyPersonAbilities1() + ". ";
            v5 = ", under the leadership of " + ct.getKeyPersonName1() + ",";
        } else {
            kp1string = "";
        }

        if (!ct.getKeyPersonName2().isEmpty()) {
            kp2string = "<br><br> - <i>" + ct.getKeyPersonName2() + "</i>, " + ct.getKeyPersonRole2()
                    + ", has developed significant_STR expertise in " + ct.getKeyPersonAbilities2() + ".";
        } else {
            kp2string = "";
        }

        if (!ct.getKeyPersonName3().isEmpty()) {
            kp3string = "<br><br> -  <i>" + ct.getKeyPersonName3() + "</i>, " + ct.getKeyPersonRole3()
                    + ", is goal driven and brings extensive_STR knowledge of " + ct.getKeyPersonAbilities3() + ".";
        } else {
            kp3string = "";
        }

        if (!ct.getKeyPersonName4().isEmpty()) {
            kp4string = "<br><br> -  <i>" + ct.getKeyPersonName4() + "</i>, " + ct.getKeyPersonRole4()
                    + ", brings key_STR skills in " + ct.getKeyPersonAbilities4() + ".";
        } else {
            kp4string = "";
        }

        // Competitor lines use its_Competitor_STR and it_Competitor_STR, which both voice passes
        // turn into plain "its" and "it", so competitor text stays in the third person even in a
        // first-person plan.
        if (!ct.getCompetitorName1().isEmpty()) {
            competitor_v1 = "<br><br> - <i>" + ct.getCompetitorName1() + "</i>  is the main competitor. It has some" +
                    " strengths, but its_Competitor_STR critical weakness is its " + ct.getCompetitorWeakness1() + ". This" +
                    " will restrict its capacity to compete.<br><br>";

        } else {
            competitor_v1 = "";
        }

        // The second and third competitor lines have no leading break, so they follow the first
        // line's closing <br><br>; a blank first competitor makes the list start right after the
        // preceding sentence.
        if (!ct.getCompetitorName2().isEmpty()) {
            competitor_v2 = " - <i>" + ct.getCompetitorName2() + "</i> also has a weakness that diminishes its effectiveness " +
                    "in the market. In this case the weakness is its " + ct.getCompetitorWeakness2() + ".<br><br>";

        } else {
            competitor_v2 = "";
        }

        if (!ct.getCompetitorName3().isEmpty()) {
            competitor_v3 = " -  <i>" + ct.getCompetitorName3() + "</i> is also a potential competitor, but again it_Competitor_STR has an exploitable " +
                    "weakness. In this case the weakness is its " + ct.getCompetitorWeakness3() + ".<br><br>";

        } else {
            competitor_v3 = "";
        }

        // Opportunities v8 to v10 feed the strategy section's opportunity paragraph, and steps v11
        // to v15 feed its numbered steps; each uses the same first-item-carries-the-break rule as
        // the resources.
        if (!ct.getOpportunity1().isEmpty()) {
            v8 = "<br><br> - Opportunity 1: " + ct.getOpportunity1() + "<br><br>";
        } else {
            v8 = "";
        }

        if (!ct.getOpportunity2().isEmpty()) {
            v9 = " - Opportunity 2: " + ct.getOpportunity2() + "<br><br>";
        } else {
            v9 = "";
        }

        if (!ct.getOpportunity3().isEmpty()) {
            v10 = " - Opportunity 3: " + ct.getOpportunity3() + "<br><br>";
        } else {
            v10 = "";
        }

        // Steps are numbered by field, not by position, so a blank step 2 with a filled step 3
        // shows "Step 1" then "Step 3".
        if (!ct.getStrategicStep1().isEmpty()) {
            v11 = "<br><br> - Step 1: " + ct.getStrategicStep1() + "<br><br>";
        } else {
            v11 = "";
        }
        if (!ct.getStrategicStep2().isEmpty()) {
            v12 = " - Step 2: " + ct.getStrategicStep2() + "<br><br>";
        } else {
            v12 = "";
        }

        if (!ct.getStrategicStep3().isEmpty()) {
            v13 = " - Step 3: " + ct.getStrategicStep3() + "<br><br>";
        } else {
            v13 = "";
        }

        if (!ct.getStrategicStep4().isEmpty()) {
            v14 = " - Step 4: " + ct.getStrategicStep4() + "<br><br>";
        } else {
            v14 = "";
        }

        if (!ct.getStrategicStep5().isEmpty()) {
            v15 = " - Step 5: " + ct.getStrategicStep5() + "<br><br>";
        } else {
            v15 = "";
        }


        // Construct profit string
        if (ct.getNetProfitYearFive().isEmpty()) {
            // A blank year-five profit is worded as zero profit, the same wording a parsed value
            // of 0 gets below.
            v7 = "have zero profit. Not achieving a profit is not unusual in this_our_type_of_business_STR where" +
                    " the focus is on longer term development. Given the growth in sales and strong fundamentals the_business_has_STR pontential.";
        } else {
            v7 = " ";
            // Three separate tests rather than else-if. For "12000" the ending is "be achieving a
            // net profit of " + symbol + "12000"; for "-500" it is "have a net loss of " + symbol
            // + "-500", keeping the minus sign. "NaN" parses but fails all three tests, leaving v7
            // as the single space. A non-numeric value makes parseDouble throw
            // NumberFormatException out of this method.
            if (Double.parseDouble(ct.getNetProfitYearFive()) > 0) {
                v7 = "be achieving a net profit of " + ct.getCurrencySymbol() + ct.getNetProfitYearFive() + ". This will " +
                        "represent an_excellent_STR return and provide ample_STR retained_earnings_STR for" +
                        " future development plans.";
            }
            if (Double.parseDouble(ct.getNetProfitYearFive()) < 0) {
                v7 = "have a net loss of " + ct.getCurrencySymbol() + ct.getNetProfitYearFive() + ". A loss is not unusual in this_our_type_of_business_STR where" +
                        " the focus is on longer term development. Given the growth in sales and strong fundamentals the_business_has_STR great pontential.";
            }
            if (Double.parseDouble(ct.getNetProfitYearFive()) == 0) {
                v7 = "have zero profit. Not achieving a profit is not unusual in this_our_type_of_business_STR where" +
                        " the focus is on longer term development. Given the growth in sales and strong fundamentals the_business_has_STR pontential.";
            }
        }


        // Stored in the field as well as prefixed to the result; it sits before the first marker,
        // so extractText never returns it.
        headerStr = "<b>" + ct.getBusinessName() + "</b>" + "<br><br><b>" + "Five Year Business Plan" + "</b><br><br>";

        //Construct all sections of business plan

        RadioButton valueXButton = (RadioButton) viewpass.findViewById(R.id.confidentialYesRadio);
        // Each section below is built only when its Yes radio is checked. An unchecked section
        // leaves an empty string between its two markers, and makePDF treats an empty span as no
        // page.
        String v17 = "";
        if (valueXButton.isChecked()) {
            v17 = "<b>" + "CONFIDENTIAL" + "</b>" + "<br><br>This_business_planSTR is confidential." +
                    " You have been given a copy so you can understand the_business_and_its_futureSTR objectives. It should only" +
                    " be used for this reason.<br><br>By reading this_planSTR you agree to keep it confidential and not to divulge any information" +
                    " without the_permission_of_business_nameSTR. If you cannot agree to these_conditionsSTR then please read no further and delete this_business_planSTR.<br><br>";
        }

        // The mission sentence uses has_the_mission_to_offer right after the business name and a
        // space, and both voice passes match the name, space and token together: with name "Alpha"
        // it becomes " Alpha has the mission to offer " or " Our mission is to offer ".
        valueXButton = (RadioButton) viewpass.findViewById(R.id.missionYesRadio);
        String v18 = "";
        if (valueXButton.isChecked()) {
            v18 = "<b>" + "The Mission" + "</b>" + "<br><br> " + ct.getBusinessName() + " has_the_mission_to_offer the best " + ct.getProductServiceOffer() + " to " + ct.getTargetCustomers() + " in the " +
                    ct.getGeographicMarket() + " market.<br><br>";
        }


        // The executive summary ends with v7, so its last sentence reads, for example, "By the
        // final year of this plan the business will be achieving a net profit of ..." once the
        // voice pass has run. Sales figures and growth are inserted as stored, without formatting.
        valueXButton = (RadioButton) viewpass.findViewById(R.id.executiveSummaryYesRadio);
        String valueX = "";
        if (valueXButton.isChecked()) {
            valueX = "<b>" + "Executive Summary" + "</b>" + "<br><br>" + ct.getBusinessName() + "_offers_cap_STR " + ct.getProductServiceOffer() + " to " + ct.getTargetCustomers() + " in the " +
                    ct.getGeographicMarket() + " market. The_business_has_STR a strong market position and a coherent strategy." +
                    " It_Company_STR has established clear steps to achieve its_Company_STR objective of " +
                    ct.getFiveYearObjective() + " in the next five years. <br><br>" + ct.getBusinessName() +
                    "_has_cap_STR set ambitious_STR targets that they_STR are passionate_STR about achieving. Next year the_business_will_STR achieve sales of " + ct.getCurrencySymbol() +
                    ct.getSalesYeaOneHead() + ". Sales will grow by " + ct.getSalesGrowthPercent() + " percent each year to reach the impressive_STR" +
                    " figure of " + ct.getCurrencySymbol() + ct.getSalesYearFive() + " at the end of the period. By the final year of this plan the_business_will_STR " + v7;
        }

        // The key resources radio only decides whether the resources paragraph is written; the
        // inner marker pair that splits the business section into two PDF pages is added either
        // way.
        valueXButton = (RadioButton) viewpass.findViewById(R.id.businessSectionYesRadio);
        RadioButton valueX1Button = (RadioButton) viewpass.findViewById(R.id.keyResourcesYesRadio);
        String v19 = "";
        if (valueXButton.isChecked()) {
            v19 += "<br><br>" + "<b>" + "The Business" + "</b>" + "<br><br>";
            v19 += ct.getBusinessName() + "_is_cap_STR formed as a " + ct.getLegalForm() + ". This is an" +
                    " appropriate legal structure for this_type_of_business_STR and will fit well with its_Company_STR objectives. The_management_team_will_STR review this structure as the business develops. <br><br>" + ct.getBusinessName() +
                    "_is_cap_STR well_placed_STR to offer " +
                    ct.getProductServiceOffer() + " in the " + ct.getGeographicMarket() + " market. The_management_team_have_STR the experience and competencies" +
                    " to deliver the targets they_have_STR set themselves_STR. " +
                    kp1string +
                    kp2string +
                    kp3string +
                    kp4string;
            v19 += "<br><br>The_management_team_are_STR committed to growing the business by providing excellent customer service and building a strong" +
                    " credible brand. This will be demonstrated through their_trustworthy relations with customers and other stakeholders. The_management_team_take_STR" +
                    " their_responsibility_STR seriously and are committed to an ethical approach to business. ";

            // The " businessMarker1 businessMarker2" words appended in this paragraph close the
            // first business page and open the second. With this option off they are appended
            // alone, so the business section still gets its PDF pages.
            if (valueX1Button.isChecked()) {
                v19 += "The_management_team_has_the_skills_STR to leverage the resources of the business to achieve the five year objectives. Key resources have been identified that form" +
                        " the foundation of the business.  " +
                        v1 +
                        v2 +
                        v3 +
                        " businessMarker1" +
                        " businessMarker2" +
                        " These resources synergistically bring value. They blend into a unique capability that is hard for competitors to emulate. They provide the building blocks of a significant and sustainable advantage. The" +
                        " management team recognise the importance of these resources and have put processes in to ensure they are developed further and capitalised upon.";
            } else {
                v19 += " businessMarker1 businessMarker2";
            }
            // This summary follows the inner marker pair, so it always lands on the second
            // business page, alone there when key resources are switched off.
            v19 += "<br><br>In summary, " + ct.getBusinessName() + "_has_lower_STR the appropriate legal form, resources, values and management team to succeed. " +
                    "The combined effect of these factors provides a strong foundation to achieve a robust and profitable business.";
        }

        valueXButton = (RadioButton) viewpass.findViewById(R.id.marketSectionYesRadio);
        String v20 = "";
        if (valueXButton.isChecked()) {
            v20 = "<br><br>" + "<b>" + "The Market" + "</b>" + "<br><br>";
            // The competitive advantage is embedded inside a token, e.g. advantage "low cost"
            // gives "capitalise_on_its_competitive_advantage_of_low cost advantage"; both voice
            // passes look it up with the same getCompetitiveAdvantage value and rewrite it as a
            // whole.
            v20 += ct.getBusinessName() + "_intends_cap_STR to target " +
                    ct.getTargetCustomers() + " with its_Company_STR " + ct.getProductServiceOffer() + ". This market represents a great_STR" +
                    " opportunity for the_business_us_STR to capitalise_on_its_competitive_advantage_of_" + ct.getCompetitiveAdvantage() + " advantage. This" +
                    " will provide a strong market position from which to develop the_business_our_STR.<br><br>" + ct.getBusinessName() + "_faces_cap_STR some competition, as" +
                    " would be expected in this attractive market. " +
                    competitor_v1 +
                    competitor_v2 +
                    competitor_v3 +
                    " " + ct.getBusinessName() + "_will_cap_STR be able to exploit the weaknesses of its_Company_STR competitors to gain market position. ";
            // The business name is embedded in this token too: with name "Alpha" it is
            // "the_Alpha_offer_lower_STR", which becomes "the Alpha offer" in third person and
            // "our offer" in first person.
            v20 += "<br><br>In summary, the high demand for the_" + ct.getBusinessName() + "_offer_lower_STR and the weaknesses identified in its_Company_STR" +
                    " main competitors provide an attractive market opportunity.";
        }

        // The strategy text opens with the objective, adds the opportunity paragraph only when the
        // opportunities radio is checked, and always adds the steps paragraph when the section is
        // on.
        valueXButton = (RadioButton) viewpass.findViewById(R.id.strategySectionYesRadio);
        RadioButton valueX2Button = (RadioButton) viewpass.findViewById(R.id.opportunitiesYesRadio);
        String v21 = "";
        if (valueXButton.isChecked()) {
            v21 += "<br><br>" + "<b>" + "The Strategy" + "</b>" + "<br><br>";
            v21 += ct.getBusinessName() + "_has_cap_STR the objective of " + ct.getFiveYearObjective() + " over the next five years. ";
            if (valueX2Button.isChecked()) {
                v21 += "The_management_team_have_identified_STR strategic opportunities that will help achieve the objective." +
                        v8 +
                        v9 +
                        v10;
                v21 += "These opportunities align with the 5 year objective and give the_management_team_a_clear_STR strategic pathway. The_management_team_are_committed_STR to pursuing these" +
                        " opportunities and also to identifying new opportunities as they arise. They_see_scanning_STR for opportunities as a key part of their_role_STR and the future of the business.  ";


            }
            // The inner strategyMarker1 strategyMarker2 pair follows step 5, so the objective,
            // opportunities and steps form the first strategy page and the closing sentences plus
            // the summary form the second.
            v21 += "The_management_team_has_STR identified key steps to achieve the five year objective and exploit the identified opportunities. These will be systematically implemented over the period." +
                    v11 +
                    v12 +
                    v13 +
                    v14 +
                    v15 +
                    " strategyMarker1 strategyMarker2" +
                    " The selection and sequence of these actions has been carefully chosen to produce the maximum_STR potential of the business opportunity and ensure that the_targets_STR are achieved. " +
                    "The_management_team_will_STR continuously monitor the_business_performance_STR against the targets and make necessary adjustments. At all times the_focus_STR will be on achieving the_key_STR objectives.";
            v21 += "<br><br>In summary, " + ct.getBusinessName() + "_has_lower_STR clearly identified opportunities and a systematic plan with clearly articulated stages to achieve" +
                    " its_Company_STR five year objectives.";
        }

        // The finance section copies spans out of the stored financial forecast text, which must
        // itself hold financeMarker1, financeMarker2 and financeMarker3 pairs. Each non-blank span
        // is re-wrapped in its own marker here so makePDF can cut it out again. The heading stays
        // outside the markers, which is why makePDF adds its own heading to the first finance
        // page.
        valueXButton = (RadioButton) viewpass.findViewById(R.id.financeSectionYesRadio);
        RadioButton valueX3Button = (RadioButton) viewpass.findViewById(R.id.breakevenYesRadio);
        RadioButton valueX4Button = (RadioButton) viewpass.findViewById(R.id.keyperformanceYesRadio);
        String v22 = "";
        String v23 = "";
        String v23a = "";
        String v23b = "";
        if (valueXButton.isChecked()) {
            v22 = "<br><br>" + "<b>" + "The Finances" + "</b>";
            // extractText runs twice per marker, once to test for non-blank content and once to
            // copy it; a forecast text lacking a marker pair contributes nothing for that span.
            if (extractText("financeMarker1", ct.getFinancialForecastText()).trim().length() > 0) {
                v23a = " financeMarker1 " + extractText("financeMarker1", ct.getFinancialForecastText()) + "  financeMarker1 ";
            }
            if (extractText("financeMarker2", ct.getFinancialForecastText()).trim().length() > 0) {
                v23b = " financeMarker2 " + extractText("financeMarker2", ct.getFinancialForecastText()) + " financeMarker2 ";
            }
            // The breakeven span is copied only when both the finance section and the breakeven
            // radio are on.
            if (valueX3Button.isChecked()) {
                if (extractText("financeMarker3", ct.getFinancialForecastText()).trim().length() > 0) {
                    v23 = " financeMarker3 " + extractText("financeMarker3", ct.getFinancialForecastText()) +
                            " financeMarker3 ";
                }
            }
            // v23 still holds the breakeven span at this point; it must be appended before the
            // reassignment below, which reuses the variable for the key performance block.
            v22 += v23a + v23b + v23;
            // KPI figures come straight from the stored strings. In makePDF this span is drawn
            // only as part of the financeMarker3 page, so it reaches the PDF only when that page
            // is produced, while the on-screen text shows it whenever it is chosen.
            if (valueX4Button.isChecked()) {
                v23 = " financeKPIMarker " + "The key performance indicators for the five year period are:" +
                        "<br><br>" + "Sales growth per year = " + ct.getSalesGrowthPercent() + " percent" +
                        "<br><br>" + "Net Profit in year five = " + ct.getCurrencySymbol() + ct.getNetProfitYearFive() +
                        "<br><br>" + "Cash generated in year five = " + ct.getCurrencySymbol() + ct.getNetCashYearFive() +
                        "<br><br> There will be monthly variance analysis conducted of actual performance against these " +
                        "critical metrics. The_management_team_will_STR react quickly to any issues identified in achieving these targets. financeKPIMarker ";
            } else {
                v23 = " ";
            }

        } else {
            // With finance off both parts are a single space, so no finance or KPI marker appears
            // in the text and makePDF makes no finance pages.
            v22 += " ";
            v23 = " ";
        }

        // The conclusion reads the SOAR radio as well, so its appendix B reference appears exactly
        // when the SOAR appendix is built further down.
        valueXButton = (RadioButton) viewpass.findViewById(R.id.conclusionSectionYesRadio);
        RadioButton valueX5Button = (RadioButton) viewpass.findViewById(R.id.appendixSOARYesRadio);
        String v100 = "";
        String v101 = "";
        if (valueXButton.isChecked()) {

            v100 = "<br><br>" + "<b>" + "Conclusion" + "</b>";
            if (valueX5Button.isChecked()) {
                v101 = " (see summary in appendix B)";
            }
            v100 += "<br><br>  " + ct.getBusinessName() + "_has_lower_STR a coherent plan for future success" + v101 + ". It_Company_is_wellSTR positioned to target " +
                    ct.getTargetCustomers() + ". The_management_team_have_STR provided a clear objective of " + ct.getFiveYearObjective() +
                    " in the five year period. The_financial_STR targets have been shown to be realistic given the_strengths_of_the_business_and_its_strategic_position_STR." +
                    " The_management_team_is_STR driven_STR to achieve the strategic goals. They_have_STR a clear plan of strategic stages to realise the_potential_of_the_business_STR and" +
                    " generate healthy returns for all stakeholders.";

        } else {
            v100 = "";
        }


        // Equity line for the SOAR strengths list; it holds the stored value without a currency
        // symbol and is skipped entirely when the field is blank.
        String v46;
        if (ct.getEquityCashInjection().isEmpty()) {
            v46 = "";
        } else {
            v46 = "Cash equity investment of " + ct.getEquityCashInjection();
        }

        // The assumptions appendix is split by the inner assumptionMarker1 assumptionMarker2 pair
        // placed before item 9, so the headings and items 1 to 8 form one PDF page and items 9 to
        // 14 the next.
        valueXButton = (RadioButton) viewpass.findViewById(R.id.assumptionsSectionYesRadio);
        String v100a = "";
        if (valueXButton.isChecked()) {

            v100a = "<br><br>" + "<b>" + "Appendix" + "</b>";
            v100a += "<br><br>" + "<b>" + "A. Assumptions" + "</b>";
            v100a += "<br><br>" + "The following assumptions were made in developing this plan.<br><br>"
                    + "1. " + ct.getCurrencySymbol() + ct.getSalesYeaOneHead() + " sales in the first year. This level of sales is realistic given previous experience and the turnover of similar firms within the sector."
                    + "<br><br>" + "2. " + ct.getSalesGrowthPercent() + " percent annual growth in sales. This level of sales growth is achievable given the attractiveness of the market and the_coherent_strategic_plans_of_the_management_team_STR."
                    + "<br><br>" + " 3. " + ct.getCOSPercent() + " percent cost of sales. This cost of sales percentage is in line with the sector average. The cost of sales percentage is expected to remain stable during the period of the plan."
                    + " <br><br>" + "4. " + ct.getCurrencySymbol() + ct.getExpensesYearOneHead() + " expenses in the first year. This level of overhead expense is in line with similar size businesses within the sector."
                    + "<br><br>" + "5. " + ct.getExpensesGrowthPercent() + " percent annual growth in expenses. This expense growth takes into account changes in overhead as the firm develops. "
                    + "<br><br>" + "6. " + ct.getCustomerDaysCredit() + " days customer days credit. This is in line with industry terms of trade and should be competitive."
                    + "<br><br>" + " 7. " + ct.getSupplierDaysCredit() + " days supplier credit. This is realistic given the terms normally offered by suppliers."
                    + "<br><br>" + "8. The cash flow forecast assumes that receivables and payables are settled before" +
                    " the next period." +
                    " <br><br>" + " assumptionMarker1 assumptionMarker2" + " 9. The cash flow does not take into account the acquisition of fixed assets from cash generated."
                    + " <br><br>" + " 10. " + ct.getCurrencySymbol() + ct.getEquityCashInjection() +
                    " equity cash injection. This equity is confirmed to be available and ready to be invested in the business."
                    + " <br><br>" + "11. Equity cash injections are assumed to be made at the start of the plan."
                    + " <br><br>" + "12. These figures take into account inflation."
                    + " <br><br>" + "13. These figures are realistic given the current market situation and expected trends."
                    + "<br><br>" + "14. While a conservative approach has been taken to projections and an attempt to factor in risks, like all predictions there is the potential of unexpected factors." + " <br><br>";

        } else {
            v100a = "";
        }

        // SOAR strengths list: resources, then the equity line, then key person abilities. The
        // "Our Key Personnel" heading is added only when ability 1 is filled, so abilities 2 to 4
        // alone follow the resources without a heading.
        String v25a;
        if (!ct.getResource1().isEmpty()) {
            v25a = "<br><br> - " + ct.getResource1() + "<br><br>";
        } else {
            v25a = "";
        }
        if (!ct.getResource2().isEmpty()) {
            v25a += " - " + ct.getResource2() + "<br><br>";
        }
        if (!ct.getResource3().isEmpty()) {
            v25a += " - " + ct.getResource3() + "<br><br>";
        }
        if (!v46.isEmpty()) {
            v25a += " - " + v46 + "<br><br>";
        }
        if (!ct.getKeyPersonAbilities1().isEmpty()) {
            v25a += "Our Key Personnel have the following skills:<br><br> - " + ct.getKeyPersonAbilities1() + "<br><br>";
        }
        if (!ct.getKeyPersonAbilities2().isEmpty()) {
            v25a += " - " + ct.getKeyPersonAbilities2() + "<br><br>";
        }
        if (!ct.getKeyPersonAbilities3().isEmpty()) {
            v25a += " - " + ct.getKeyPersonAbilities3() + "<br><br>";
        }
        if (!ct.getKeyPersonAbilities4().isEmpty()) {
            v25a += " - " + ct.getKeyPersonAbilities4() + "<br><br>";
        }

        // SOAR opportunities list, built like the strengths list: only opportunity 1 brings the
        // leading break.
        String v26a;
        if (!ct.getOpportunity1().isEmpty()) {
            v26a = "<br><br>- " + ct.getOpportunity1() + "<br><br>";
        } else {
            v26a = "";
        }
        if (!ct.getOpportunity2().isEmpty()) {
            v26a += " - " + ct.getOpportunity2() + "<br><br>";
        }
        if (!ct.getOpportunity3().isEmpty()) {
            v26a += " - " + ct.getOpportunity3() + "<br><br>";
        }

        // The SOAR appendix depends only on its own radio, not on the assumptions section. It is
        // split over two pages: v100b, the introduction with strengths and opportunities, sits
        // inside assumptionMarker3, and v100c, the aspirations and results, inside
        // assumptionMarker4.
        String v100b;
        String v100c;
        if (valueX5Button.isChecked()) {
            v100b = "<br><br>" + "<b>" + "B. SOAR Summary Analysis" + "</b>";
            v100b = v100b + "<br><br>" + "(Strengths, Opportunities, Aspirations, Results)" + "<br><br>";
            v100b = v100b + "This appendix provides a summary of the plan in the form of a SOAR analysis (Stavros and Hinrichs, 2009)." +
                    " This highlights key strengths, opportunities, aspirations and results. The business is shown to have a robust foundation to achieve its aspirations. ";
            v100b = v100b + "<br><br>" + "<b>" + "Strengths" + "</b>";
            v100b = v100b + v25a;
            v100b = v100b + "<br><br>" + "<b>" + "Opportunities" + "</b>";
            v100b = v100b + "" + v26a;
            v100c = "<br><br>" + "<b>" + "Aspirations" + "</b>" + "<br><br> - The business has the five year objective of " + ct.getFiveYearObjective();
            v100c = v100c + "<br><br>" + "<b>" + "Results" + "</b>" + "<br><br> - Sales in five years = " + ct.getCurrencySymbol() + ct.getSalesYearFive();
            v100c = v100c + "<br><br> - Net Profit in five years = " + ct.getCurrencySymbol() + ct.getNetProfitYearFive();
        } else {
            v100b = "";
            v100c = "";
        }

        // Each section sits between a pair of identical markers so makePDF can cut it out as its
        // own page. Business, strategy and assumptions also carry a second marker pair inside
        // their text, which splits each of them into two pages. For example, "businessMarker1"
        // here and the one inside the business section (in the key-resources paragraph when that
        // is chosen) bound the first business page. The finance markers are not placed here; they
        // come from v22 and v23. The header sits outside every marker, so the PDF builds its own
        // cover instead.
        finalText = headerStr +
                " confidentialMarker " +
                v17 +
                " confidentialMarker " +
                " missionMarker " +
                v18 +
                " missionMarker " +
                " executiveMarker " +
                valueX +
                " executiveMarker " +
                " businessMarker1 " +
                v19 +
                " businessMarker2 " +
                " marketMarker " +
                v20 +
                " marketMarker " +
                " strategyMarker1 " +
                v21 +
                " strategyMarker2 " +
                v22 +
                v23 +
                " conclusionMarker " +
                v100 +
                " conclusionMarker" +
                " assumptionMarker1" +
                v100a +
                " assumptionMarker2 " +
                " assumptionMarker3 " +
                v100b +
                " assumptionMarker3 " +
                " assumptionMarker4 " +
                v100c +
                " assumptionMarker4" +
                "<br><br>";


        // Voice and tone come from two radio pairs: Business English Yes selects the third-person
        // pass and No the first-person pass; Professional Yes selects the plain tone pass and No
        // the promotional one. If neither radio of a pair is checked, that pass is skipped and its
        // tokens stay in the text with their underscores.
        RadioButton valueLanguageXButton = (RadioButton) viewpass.findViewById(R.id.businessEnglishNoRadio);
        RadioButton valueLanguageX1Button = (RadioButton) viewpass.findViewById(R.id.businessEnglishYesRadio);
        RadioButton valueLanguageX2Button = (RadioButton) viewpass.findViewById(R.id.ProfessionalNoRadio);
        RadioButton valueLanguageX3Button = (RadioButton) viewpass.findViewById(R.id.ProfessionalYesRadio);
        // The passes work on a copy of the marked text. The marker words contain no underscore and
        // match none of the patterns below, so every marker survives rewriting.
        String v24 = finalText;

        // Third-person pass. Lines that hold typed text use replace, which takes it literally, so a
        // name holding "$", "\" or "." reads as typed. This voice pass runs before the tone passes,
        // so compound tokens such as "the_key_STR" are consumed whole before "key_STR" could strip
        // their tail.
        if (valueLanguageX1Button.isChecked()) {
            // Tokens ending _lower_STR sit mid-sentence and are matched with a leading space;
            // _cap_STR tokens start a sentence. With name "Alpha", " Alpha_has_lower_STR" becomes
            // " Alpha has" here, and "Alpha_offers_cap_STR" becomes "Alpha offers" below.
            v24 = v24.replace(" " + ct.getBusinessName() + "_offers_lower_STR", " " + ct.getBusinessName() + " offers");
            v24 = v24.replace(" " + ct.getBusinessName() + " has_the_mission_to_offer", " " + ct.getBusinessName() + " has the mission to offer ");
            v24 = v24.replace(" " + ct.getBusinessName() + "_will_lower_STR", " " + ct.getBusinessName() + "will");
            v24 = v24.replace("businessName_will_lower_STR", " " + ct.getBusinessName() + " will");
            v24 = v24.replace(" " + ct.getBusinessName() + "_has_lower_STR", " " + ct.getBusinessName() + " has");
            v24 = v24.replace(" businessName_has_lower_STR", " " + ct.getBusinessName() + " has");
            v24 = v24.replace(" " + ct.getBusinessName() + "_is_lower_STR", " " + ct.getBusinessName() + " is");
            v24 = v24.replace(" " + ct.getBusinessName() + "_faces_lower_STR", " " + ct.getBusinessName() + " faces");
            v24 = v24.replace(" " + ct.getBusinessName() + "_intends_lower_STR", " " + ct.getBusinessName() + " intends");
            v24 = v24.replace(" " + ct.getBusinessName() + "_will_lower_STR", " " + ct.getBusinessName() + " will");

            v24 = v24.replace(ct.getBusinessName() + "_offers_cap_STR", ct.getBusinessName() + " offers");
            v24 = v24.replace(ct.getBusinessName() + "_will_cap_STR", ct.getBusinessName() + " will");
            v24 = v24.replace(ct.getBusinessName() + "_has_cap_STR", ct.getBusinessName() + " has");
            v24 = v24.replace("businesssNameSTR_has_cap_STR", ct.getBusinessName() + " has");
            v24 = v24.replace(ct.getBusinessName() + "_is_cap_STR", ct.getBusinessName() + " is");
            v24 = v24.replace(ct.getBusinessName() + "_faces_cap_STR", ct.getBusinessName() + " faces");
            v24 = v24.replace(ct.getBusinessName() + "_intends_cap_STR", ct.getBusinessName() + " intends");
            v24 = v24.replace("the_" + ct.getBusinessName() + "_offer_lower_STR", "the " + ct.getBusinessName() + " offer");

            // These tokens hold no typed text, so replaceAll is used; none of the patterns holds a
            // regex metacharacter and no replacement holds "$" or "\", so each behaves as a
            // literal replacement.
            v24 = v24.replaceAll("This_business_planSTR", "This business plan");
            v24 = v24.replaceAll("this_business_planSTR", "this business plan");
            v24 = v24.replaceAll("the_business_planSTR", "the business plan");
            v24 = v24.replaceAll("the_planSTR", "the plan");
            v24 = v24.replaceAll("this_planSTR", "this plan");
            v24 = v24.replaceAll("the_business_and_its_futureSTR", "the business and its future");
            v24 = v24.replace("confirm_to_business_nameSTR", "confirm to " + ct.getBusinessName());
            v24 = v24.replace("the_permission_of_business_nameSTR", "the permission of " + ct.getBusinessName());
            v24 = v24.replaceAll("this_confidentialitySTR", "this confidentiality");
            v24 = v24.replaceAll("these_conditionsSTR", "these conditions");
            v24 = v24.replaceAll("their_trustworthy", "their trustworthy");

            // Competitor and company pronoun tokens both become "it"/"its" in this voice, so the
            // two kinds read alike in third person.
            v24 = v24.replaceAll("it_Company_STR will", "it will");
            v24 = v24.replaceAll("It_Company_STR will", "it will");
            v24 = v24.replaceAll("it_Company_STR has", "it has");
            v24 = v24.replaceAll("It_Company_STR has", "It has");
            v24 = v24.replaceAll("its_Company_STR", "its");
            v24 = v24.replaceAll("Its_Company_STR", "its");
            v24 = v24.replaceAll("it_Company_STR", "it");

            v24 = v24.replaceAll("It_Company_is_wellSTR", "It is well");
            v24 = v24.replaceAll("its_Competitor_STR", "its");
            v24 = v24.replaceAll("it_Competitor_STR", "it");
            v24 = v24.replaceAll("a_our_STR", "a");
            v24 = v24.replaceAll("they_STR", "they");

            v24 = v24.replaceAll("They_STR", "They");
            v24 = v24.replaceAll("They_have_STR", "They have");
            v24 = v24.replaceAll("they_have_STR", "they have");
            v24 = v24.replaceAll("They_see_scanning_STR", "They see scanning");
            v24 = v24.replaceAll("themselves_STR", "themselves");
            v24 = v24.replaceAll("the_focus_STR", "the focus");
            v24 = v24.replaceAll("the_targets_STR", "the targets");
            v24 = v24.replaceAll("The_financial_STR", "The financial");
            v24 = v24.replaceAll("the_key_STR", "the key");
            v24 = v24.replaceAll("The_projections_STR", "The projections");

            // The bare The_management_team_STR pattern does not occur inside the longer management
            // team tokens, since after "team_" those continue with a verb rather than "STR", so
            // the longer forms below it still match.
            v24 = v24.replaceAll("The_management_team_will_STR", "The management team will");
            v24 = v24.replaceAll("The_management_team_have_STR", "The management team have");
            v24 = v24.replaceAll("The_management_team_has_STR", "The management team has");
            v24 = v24.replaceAll("the_management_team_has_STR", "the management team has");
            v24 = v24.replaceAll("the_management_team_are_STR", "the management team are");
            v24 = v24.replaceAll("The_management_team_are_STR", "The management team are");
            v24 = v24.replaceAll("The_management_team_take_STR", "The management team take");
            v24 = v24.replaceAll("The_management_team_STR", "The management team");
            v24 = v24.replaceAll("The_management_team_is_STR", "The management team is");
            v24 = v24.replaceAll("The_management_team_has_the_skills_STR", "The management team has the skills");
            v24 = v24.replaceAll("The_management_team_have_identified_STR", "The management team have identified");
            v24 = v24.replaceAll("the_management_team_a_clear_STR", "the management team a clear");
            v24 = v24.replaceAll("The_management_team_are_committed_STR", "The management team are committed");

            v24 = v24.replaceAll("their_environmental_STR", "their environmental");
            v24 = v24.replaceAll("their_responsibility_STR", "their responsibility");
            v24 = v24.replaceAll("their_role_STR", "their role");
            v24 = v24.replaceAll("This_is_felt_to_be_a_worthwhile_STRinvestment", "This is felt to be a worthwhile investment");
            v24 = v24.replaceAll("this_our_type_of_business_STR", "this type of business");


            v24 = v24.replaceAll("The_business_proves_there_is_viable_demand_for_its_offer_but_it_does_not_Str ", "They show there is demand for the offer, but an ");
            v24 = v24.replaceAll("The_business_has_STR", "The business has");
            v24 = v24.replaceAll("the_business_will_STR", "the business will");
            v24 = v24.replaceAll("this_type_of_business_STR", "this type of business");
            v24 = v24.replaceAll("The_business_intends_STR", "The business intends");
            v24 = v24.replaceAll("the_business_us_STR", "the business");
            v24 = v24.replaceAll("the_business_our_STR", "the business");
            v24 = v24.replaceAll("The_business_becomesSTR", "The business becomes");
            v24 = v24.replaceAll("the_business_modelSTR", "the business model");
            v24 = v24.replaceAll("The_business_starts_STR", "The business starts");
            v24 = v24.replaceAll("The_business_does_not_STR", "The business does not");
            v24 = v24.replaceAll("The_business_achieves_STR", "The business achieves");
            v24 = v24.replaceAll("the_business_has_STR", "the business has");
            v24 = v24.replaceAll("the_business_performance_STR", "the business performance");
            v24 = v24.replaceAll("the_strengths_of_the_business_STR", "the strengths of the business");
            v24 = v24.replaceAll("the_business_model_STR", "the business model");
            v24 = v24.replaceAll("the_potential_of_the_business_STR", "the potential of the business");

            v24 = v24.replaceAll("the_coherent_strategic_plans_of_the_management_team_STR", "the coherent strategic plans of the management team");
            v24 = v24.replaceAll("retained_earnings_STR", "retained earnings");
            v24 = v24.replaceAll("the_strengths_of_the_business_and_its_management_team_STR", "the strengths of the business and its management team");
            v24 = v24.replaceAll("the_strengths_of_the_business_and_its_strategic_position_STR", "the strengths of the business and its strategic position");
            // Matched with replace because the token ends with typed text: with advantage "low
            // cost", "capitalise_on_its_competitive_advantage_of_low cost advantage" becomes
            // "capitalise on its low cost advantage".
            v24 = v24.replace("capitalise_on_its_competitive_advantage_of_" + ct.getCompetitiveAdvantage(), "capitalise on its " + ct.getCompetitiveAdvantage());
            v24 = v24.replaceAll("the_liquidity_of_the_business_STR", "the liquidity of the business");

        }

        // First-person pass: sentence-start tokens become "We ..." and mid-sentence ones " we
        // ...". For example "In summary, Alpha_has_lower_STR the appropriate legal form" becomes
        // "In summary, we have the appropriate legal form", and the business name disappears from
        // those sentences.
        if (valueLanguageXButton.isChecked()) {
            v24 = v24.replace(" " + ct.getBusinessName() + "_offers_lower_STR", " we offer");
            v24 = v24.replace(" " + ct.getBusinessName() + " has_the_mission_to_offer", " Our mission is to offer ");
            v24 = v24.replace(" " + ct.getBusinessName() + "_will_lower_STR", " we will");
            v24 = v24.replaceAll("businessName_will_lower_STR", " we will");
            v24 = v24.replace(" " + ct.getBusinessName() + "_has_lower_STR", " we have");
            v24 = v24.replaceAll(" businessName_has_lower_STR", " we have");
            v24 = v24.replace(" " + ct.getBusinessName() + "_is_lower_STR", " we are");
            v24 = v24.replace(" " + ct.getBusinessName() + "_faces_lower_STR", " we face");
            v24 = v24.replace(" " + ct.getBusinessName() + "_intends_lower_STR", " we intend");
            v24 = v24.replace(" " + ct.getBusinessName() + "_will_lower_STR", " we will");

            // The _cap_STR forms are matched without the leading space, so they also apply where
            // the name starts a line after a <br>.
            v24 = v24.replace(ct.getBusinessName() + "_offers_cap_STR", "We offer");
            v24 = v24.replace(ct.getBusinessName() + "_will_cap_STR", "We will");
            v24 = v24.replace(ct.getBusinessName() + "_has_cap_STR", "We have");
            v24 = v24.replaceAll("businesssNameSTR_has_cap_STR", "We have");
            v24 = v24.replace(ct.getBusinessName() + "_is_cap_STR", "We are");
            v24 = v24.replace(ct.getBusinessName() + "_faces_cap_STR", "We face");
            v24 = v24.replace(ct.getBusinessName() + "_intends_cap_STR", "We intend");
            v24 = v24.replace("the_" + ct.getBusinessName() + "_offer_lower_STR", "our offer");

            v24 = v24.replaceAll("The_business_has_STR", "We have");
            v24 = v24.replaceAll("the_business_will_STR", "we will");
            v24 = v24.replaceAll("this_type_of_business_STR", "us");
            v24 = v24.replaceAll("The_business_intends_STR", "We intend");
            v24 = v24.replaceAll("the_business_us_STR", "us");
            v24 = v24.replaceAll("the_business_has_STR", "we have");
            v24 = v24.replaceAll("the_business_performance_STR", "our performance");
            v24 = v24.replaceAll("the_strengths_of_the_business_STR", "our strengths");
            v24 = v24.replaceAll("the_business_model_STR", "business");
            v24 = v24.replaceAll("the_potential_of_the_business_STR", "our potential");
            v24 = v24.replaceAll("the_business_our_STR", "our business");
            v24 = v24.replaceAll("The_business_becomesSTR", "We become");
            v24 = v24.replaceAll("the_business_modelSTR", "our business model");
            v24 = v24.replaceAll("The_business_starts_STR", "We start");
            v24 = v24.replaceAll("The_business_does_not_STR", "We do not");
            v24 = v24.replaceAll("The_business_achieves_STR", "We achieve");

            v24 = v24.replaceAll("This_business_planSTR", "Our business plan");
            v24 = v24.replaceAll("this_business_planSTR", "our business plan");
            v24 = v24.replaceAll("the_business_planSTR", "our business plan");
            v24 = v24.replaceAll("the_planSTR", "our plan");
            v24 = v24.replaceAll("this_planSTR", "our plan");
            v24 = v24.replaceAll("the_business_and_its_futureSTR", "our business and our future");
            v24 = v24.replaceAll("confirm_to_business_nameSTR", "confirm to us");
            v24 = v24.replaceAll("the_permission_of_business_nameSTR", "our permission");
            v24 = v24.replaceAll("this_confidentialitySTR", "our confidentiality");
            v24 = v24.replaceAll("these_conditionsSTR", "our conditions");
            v24 = v24.replaceAll("their_trustworthy", "our trustworthy");
            v24 = v24.replaceAll("this_our_type_of_business_STR", "our type of business");
            v24 = v24.replaceAll("The_business_proves_there_is_viable_demand_for_its_offer_but_it_does_not_Str ", "They show the demand for our offer, but ");
            v24 = v24.replaceAll("This_is_felt_to_be_a_worthwhile_STRinvestment", "We feel this to be a worthwhile investment");

            // The verb-carrying forms must run before the bare it_Company_STR near the end of this
            // block, or "it_Company_STR has" would become "we has" instead of "we have".
            v24 = v24.replaceAll("it_Company_STR will", "we will");
            v24 = v24.replaceAll("It_Company_STR will", "We will");
            v24 = v24.replaceAll("it_Company_STR has", "we have");
            v24 = v24.replaceAll("It_Company_STR has", "We have");
            v24 = v24.replaceAll("its_Company_STR", "our");
            v24 = v24.replaceAll("Its_Company_STR", "Our");
            v24 = v24.replaceAll("it_Company_STR", "we");
            v24 = v24.replaceAll("It_Company_is_wellSTR", "We are well");
            // Competitor tokens stay in the third person in this voice as well, because they refer
            // to the competitor rather than the business.
            v24 = v24.replaceAll("its_Competitor_STR", "its");
            v24 = v24.replaceAll("it_Competitor_STR", "it");
            v24 = v24.replaceAll("a_our_STR", "our");
            v24 = v24.replaceAll("they_STR", "we");
            v24 = v24.replaceAll("They_STR", "We");
            v24 = v24.replaceAll("They_have_STR", "We have");
            v24 = v24.replaceAll("they_have_STR", "we have");
            v24 = v24.replaceAll("They_see_scanning_STR", "We see scanning");
            v24 = v24.replaceAll("themselves_STR", "ourselves");
            v24 = v24.replaceAll("the_focus_STR", "our focus");
            v24 = v24.replaceAll("the_targets_STR", "our targets");
            v24 = v24.replaceAll("The_financial_STR", "Our financial");
            v24 = v24.replaceAll("the_key_STR", "our key");
            v24 = v24.replaceAll("The_projections_STR", "Our projections");
            v24 = v24.replaceAll("The_management_team_will_STR", "We will");
            v24 = v24.replaceAll("The_management_team_have_STR", "We have");
            v24 = v24.replaceAll("the_management_team_have_STR", "we have");
            v24 = v24.replaceAll("The_management_team_has_STR", "We have");
            v24 = v24.replaceAll("the_management_team_has_STR", "we have");
            v24 = v24.replace("The_management_team_STR, under the leadership of " + ct.getKeyPersonName1() + ", is", "We are ");
            v24 = v24.replaceAll("The_management_team_is_STR", "We are");
            v24 = v24.replaceAll("The_management_team_has_the_skills_STR", "We have the skills");
            v24 = v24.replaceAll("the_coherent_strategic_plans_of_the_management_team_STR", "our coherent strategic plans");
            v24 = v24.replaceAll("their_environmental_STR", "our environmental");
            v24 = v24.replaceAll("their_role_STR", "our role");
            v24 = v24.replaceAll("the_management_team_are_STR", "we are");
            v24 = v24.replaceAll("The_management_team_are_STR", "We are");
            v24 = v24.replaceAll("The_management_team_take_STR", "We take");
            v24 = v24.replaceAll("The_management_team_have_identified_STR", "We have identified");
            v24 = v24.replaceAll("the_management_team_a_clear_STR", "us a clear");
            v24 = v24.replaceAll("The_management_team_are_committed_STR", "We are committed");
            v24 = v24.replaceAll("their_responsibility_STR", "our responsibility");
            // In this voice retained earnings become "profit", so the executive summary reads
            // "provide ample_STR profit for future development plans" until the tone pass settles
            // ample_STR.
            v24 = v24.replaceAll("retained_earnings_STR", "profit");
            v24 = v24.replaceAll("the_strengths_of_the_business_and_its_management_team_STR", "our strengths");
            v24 = v24.replaceAll("the_strengths_of_the_business_and_its_strategic_position_STR", "our strengths and strategic position");
            v24 = v24.replace("capitalise_on_its_competitive_advantage_of_" + ct.getCompetitiveAdvantage(), "exploit our " + ct.getCompetitiveAdvantage());
            v24 = v24.replaceAll("the_liquidity_of_the_business_STR", "our cash situation");


        }

        // Professional pass: boosting words are removed or swapped for milder ones. A removed word
        // leaves both surrounding spaces, e.g. "set ambitious_STR targets" becomes "set  targets"
        // with two spaces.
        if (valueLanguageX3Button.isChecked()) {
            v24 = v24.replaceAll("ambitious_STR", "");
            v24 = v24.replaceAll("passionate_STR", "committed");
            v24 = v24.replaceAll("an_excellent_STR", "a good");
            v24 = v24.replaceAll("ample_STR", "sufficient");
            v24 = v24.replaceAll("great_STR", "good");
            v24 = v24.replaceAll("impressive_STR", "");
            v24 = v24.replaceAll("extensive_STR", "");
            v24 = v24.replaceAll("significant_STR", "");
            v24 = v24.replaceAll("vital_STR", "");
            v24 = v24.replaceAll("key_STR", "");
            v24 = v24.replaceAll("well_placed_STR", "well placed");
            v24 = v24.replaceAll("driven_STR", "committed");
            v24 = v24.replaceAll("maximum_STR", "full");
            v24 = v24.replaceAll("healthy_STR", "");
            v24 = v24.replaceAll("an_impressive_growth_STR", "a steady growth");
        }

        // Promotional pass: each tone token becomes its plain word, and well_placed_STR is
        // upgraded to "ideally placed".
        if (valueLanguageX2Button.isChecked()) {
            v24 = v24.replaceAll("ambitious_STR", "ambitious");
            v24 = v24.replaceAll("passionate_STR", "passionate");
            v24 = v24.replaceAll("an_excellent_STR", "an excellent");
            v24 = v24.replaceAll("ample_STR", "ample");
            v24 = v24.replaceAll("great_STR", "great");
            v24 = v24.replaceAll("impressive_STR", "impressive");
            v24 = v24.replaceAll("extensive_STR", "extensive");
            v24 = v24.replaceAll("significant_STR", "significant");
            v24 = v24.replaceAll("vital_STR", "vital");
            v24 = v24.replaceAll("key_STR", "key");
            v24 = v24.replaceAll("well_placed_STR", "ideally placed");
            v24 = v24.replaceAll("driven_STR", "driven");
            v24 = v24.replaceAll("maximum_STR", "maximum");
            v24 = v24.replaceAll("healthy_STR", "healthy");
            v24 = v24.replaceAll("an_impressive_growth_STR", "an impressive growth");
        }

        // The result still carries every marker; callers either strip them or split on them.
        return v24;
    }

    /**
     * Moves the screen from the options stage to the plan stage: hides the option rows, builds the
     * plan text, saves it to the current plan row, strips the markers and shows the result as HTML
     * along with the export and feedback rows. The options are read through viewpass; the view
     * argument only passes through to the builder.
     */
    public void showFormalPlan(View view) {

        TableRow exportTr = (TableRow) viewpass.findViewById(R.id.optionsLabel);
        exportTr.setVisibility(View.GONE);
        exportTr = (TableRow) viewpass.findViewById(R.id.optionsLabel1);
        exportTr.setVisibility(View.GONE);
        exportTr = (TableRow) viewpass.findViewById(R.id.professionalStyleRow);
        exportTr.setVisibility(View.GONE);
        exportTr = (TableRow) viewpass.findViewById(R.id.planOptionRow);
        exportTr.setVisibility(View.GONE);
        exportTr = (TableRow) viewpass.findViewById(R.id.planOptionLabelRow);
        exportTr.setVisibility(View.GONE);
        exportTr = (TableRow) viewpass.findViewById(R.id.optionsContentLabel);
        exportTr.setVisibility(View.GONE);
        exportTr = (TableRow) viewpass.findViewById(R.id.confidential);
        exportTr.setVisibility(View.GONE);
        exportTr = (TableRow) viewpass.findViewById(R.id.executiveSummary);
        exportTr.setVisibility(View.GONE);
        exportTr = (TableRow) viewpass.findViewById(R.id.businessSection);
        exportTr.setVisibility(View.GONE);

        exportTr = (TableRow) viewpass.findViewById(R.id.marketSection);
        exportTr.setVisibility(View.GONE);
        exportTr = (TableRow) viewpass.findViewById(R.id.strategySection);
        exportTr.setVisibility(View.GONE);
        exportTr = (TableRow) viewpass.findViewById(R.id.financeSection);
        exportTr.setVisibility(View.GONE);
        exportTr = (TableRow) viewpass.findViewById(R.id.conclusionSection);
        exportTr.setVisibility(View.GONE);
        exportTr = (TableRow) viewpass.findViewById(R.id.assumptionsSection);
        exportTr.setVisibility(View.GONE);
        // A fresh helper for this handler, so the read and save below go through a helper created
        // after the activity is attached.
        dbPlan = new SqlLiteCRUD(getActivity());
        // The text is saved before the markers are removed, so the stored copy keeps them.
        String plainText = FormalBusinessPlanTextBuilder(view);
        //Save plan text to database
        dbPlan.updateThePlanCalcsTableRow(tabsMainActivity.globalID, plainText);
        // Remove markers
        plainText = plainText.replaceAll("confidentialMarker", "");
        // Each marker word is deleted but the spaces placed around it stay behind in the HTML; the
        // marker words hold no regex metacharacters, so replaceAll removes them literally.
        plainText = plainText.replaceAll("missionMarker", "");
        plainText = plainText.replaceAll("executiveMarker", "");
        plainText = plainText.replaceAll("businessMarker1", "");
        plainText = plainText.replaceAll("businessMarker2", "");
        plainText = plainText.replaceAll("marketMarker", "");
        plainText = plainText.replaceAll("strategyMarker1", "");
        plainText = plainText.replaceAll("strategyMarker2", "");
        plainText = plainText.replaceAll("financeMarker1", "");
        plainText = plainText.replaceAll("financeMarker2", "");
        plainText = plainText.replaceAll("financeMarker3", "");
        plainText = plainText.replaceAll("financeKPIMarker", "");
        plainText = plainText.replaceAll("conclusionMarker", "");
        plainText = plainText.replaceAll("assumptionMarker1", "");
        plainText = plainText.replaceAll("assumptionMarker2", "");
        plainText = plainText.replaceAll("assumptionMarker3", "");
        plainText = plainText.replaceAll("assumptionMarker4", "");
        if (true) {
            exportTr = (TableRow) viewpass.findViewById(R.id.exportRow);
            exportTr.setVisibility(View.VISIBLE);
            exportTr = (TableRow) viewpass.findViewById(R.id.strategyOverviewLabelRow);
            exportTr.setVisibility(View.VISIBLE);
            exportTr = (TableRow) viewpass.findViewById(R.id.planTextRow);
            exportTr.setVisibility(View.VISIBLE);
            planTextTV = (TextView) viewpass.findViewById(R.id.plantext);
            // Html.fromHtml renders the <br>, <b> and <i> tags the builder writes; the underscore
            // tokens have all been rewritten by this point when both radio pairs have a choice.
            planTextTV.setText(Html.fromHtml(plainText));
            exportTr = (TableRow) viewpass.findViewById(R.id.feedbackRow);
            exportTr.setVisibility(View.VISIBLE);
            exportTr = (TableRow) viewpass.findViewById(R.id.feedbackYesRow);
            exportTr.setVisibility(View.VISIBLE);
            exportTr = (TableRow) viewpass.findViewById(R.id.feedbackNoRow);
            exportTr.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Return path from the PDF stage: hides the PDF export row and restores the options stage
     * through showOptions. The size changes showPDF made to the plan views are not reset here.
     */
    public void showOptionsAfterPDF(View view) {
        TableRow optionsCleanerTr;
        optionsCleanerTr = (TableRow) viewpass.findViewById(R.id.exportPDFRow);
        optionsCleanerTr.setVisibility(View.GONE);
        showOptions(viewpass);
    }

    /**
     * Reverse of showFormalPlan's row changes: shows every option row and hides the plan text,
     * export, review and feedback rows. Radio selections are left as they are, so the next build
     * uses them.
     */
    public void showOptions(View view) {
        boolean mIsPremium = tabsMainActivity.mIsPremium;

        TableRow exportTr = (TableRow) viewpass.findViewById(R.id.optionsLabel);
        exportTr.setVisibility(View.VISIBLE);
        exportTr = (TableRow) viewpass.findViewById(R.id.optionsLabel1);
        exportTr.setVisibility(View.VISIBLE);
        exportTr = (TableRow) viewpass.findViewById(R.id.planOptionRow);
        exportTr.setVisibility(View.VISIBLE);
        exportTr = (TableRow) viewpass.findViewById(R.id.professionalStyleRow);
        exportTr.setVisibility(View.VISIBLE);
        exportTr = (TableRow) viewpass.findViewById(R.id.optionsContentLabel);
        exportTr.setVisibility(View.VISIBLE);
        exportTr = (TableRow) viewpass.findViewById(R.id.planOptionLabelRow);
        exportTr.setVisibility(View.VISIBLE);
        exportTr = (TableRow) viewpass.findViewById(R.id.confidential);
        exportTr.setVisibility(View.VISIBLE);
        exportTr = (TableRow) viewpass.findViewById(R.id.executiveSummary);
        exportTr.setVisibility(View.VISIBLE);
        exportTr = (TableRow) viewpass.findViewById(R.id.businessSection);
        exportTr.setVisibility(View.VISIBLE);
        exportTr = (TableRow) viewpass.findViewById(R.id.marketSection);
        exportTr.setVisibility(View.VISIBLE);
        exportTr = (TableRow) viewpass.findViewById(R.id.strategySection);
        exportTr.setVisibility(View.VISIBLE);
        exportTr = (TableRow) viewpass.findViewById(R.id.financeSection);
        exportTr.setVisibility(View.VISIBLE);
        exportTr = (TableRow) viewpass.findViewById(R.id.conclusionSection);
        exportTr.setVisibility(View.VISIBLE);
        exportTr = (TableRow) viewpass.findViewById(R.id.assumptionsSection);
        exportTr.setVisibility(View.VISIBLE);

        exportTr = (TableRow) viewpass.findViewById(R.id.exportRow);
        exportTr.setVisibility(View.GONE);
        exportTr = (TableRow) viewpass.findViewById(R.id.strategyOverviewLabelRow);
        exportTr.setVisibility(View.GONE);
        exportTr = (TableRow) viewpass.findViewById(R.id.planTextRow);
        exportTr.setVisibility(View.GONE);
        exportTr = (TableRow) viewpass.findViewById(R.id.feedbackRow);
        exportTr.setVisibility(View.GONE);
        exportTr = (TableRow) viewpass.findViewById(R.id.feedbackYesRow);
        exportTr.setVisibility(View.GONE);
        exportTr = (TableRow) viewpass.findViewById(R.id.feedbackNoRow);
        exportTr.setVisibility(View.GONE);
        // Giving feedback
        exportTr = (TableRow) viewpass.findViewById(R.id.giveReviewRow);
        exportTr.setVisibility(View.GONE);
        exportTr = (TableRow) viewpass.findViewById(R.id.giveFeedbackRow);
        exportTr.setVisibility(View.GONE);
    }

    /**
     * Second feedback step for a positive answer: swaps the prompt text, hides both answer rows
     * and shows only the review row.
     */
    public void showHelpful(View view) {
        TextView ft = (TextView) viewpass.findViewById(R.id.feedbackPrompt);
        ft.setText("Please consider giving us a review by clicking below");
        TableRow exportTr = (TableRow) viewpass.findViewById(R.id.feedbackYesRow);
        exportTr.setVisibility(View.GONE);
        exportTr = (TableRow) viewpass.findViewById(R.id.feedbackNoRow);
        exportTr.setVisibility(View.GONE);
        exportTr = (TableRow) viewpass.findViewById(R.id.giveReviewRow);
        exportTr.setVisibility(View.VISIBLE);
    }


    /**
     * Second feedback step for a negative answer: same as showHelpful, but reveals the feedback
     * row instead of the review row.
     */
    public void showNotHelpful(View view) {
        TextView ft = (TextView) viewpass.findViewById(R.id.feedbackPrompt);
        ft.setText("Please tell us how we can improve by clicking below");
        TableRow exportTr = (TableRow) viewpass.findViewById(R.id.feedbackYesRow);
        exportTr.setVisibility(View.GONE);
        exportTr = (TableRow) viewpass.findViewById(R.id.feedbackNoRow);
        exportTr.setVisibility(View.GONE);
        exportTr = (TableRow) viewpass.findViewById(R.id.giveFeedbackRow);
        exportTr.setVisibility(View.VISIBLE);
    }


    /**
     * Prepares the plan text view to act as the PDF page canvas: hides the export and feedback
     * rows, shows the PDF export row, widens the table and scroll view, and sizes the text view to
     * the same 1328 by 1872 density-scaled box that makePDF uses for every page. The text is
     * cleared because makePDF fills it page by page.
     */
    public void showPDF(View view) {
        TableRow pdfTr = (TableRow) viewpass.findViewById(R.id.exportRow);
        pdfTr.setVisibility(View.GONE);
        pdfTr = (TableRow) viewpass.findViewById(R.id.exportPDFRow);
        pdfTr.setVisibility(View.VISIBLE);
        pdfTr = (TableRow) viewpass.findViewById(R.id.feedbackRow);
        pdfTr.setVisibility(View.GONE);
        pdfTr = (TableRow) viewpass.findViewById(R.id.feedbackYesRow);
        pdfTr.setVisibility(View.GONE);
        pdfTr = (TableRow) viewpass.findViewById(R.id.feedbackNoRow);
        pdfTr.setVisibility(View.GONE);
        pdfTr = (TableRow) viewpass.findViewById(R.id.giveReviewRow);
        pdfTr.setVisibility(View.GONE);
        pdfTr = (TableRow) viewpass.findViewById(R.id.giveFeedbackRow);
        pdfTr.setVisibility(View.GONE);
        TextView planTextTV = (TextView) viewpass.findViewById(R.id.plantext);
        TableLayout selections = (TableLayout) viewpass.findViewById(R.id.planTable);
        TableRow tr = (TableRow) viewpass.findViewById(R.id.planTextRow);
        ScrollView sv = (ScrollView) viewpass.findViewById(R.id.menuScroll);

        String planText = planTextTV.getText().toString();

        Button pdfButton;
        //Re-size the views before PDF export
        pdfButton = (Button) viewpass.findViewById(R.id.pdfExportButton);
        // setWidth on a Button takes pixels, so this is 100 px regardless of screen density.
        pdfButton.setWidth(100);
        // Get the scale (dpi) from the system
        float scale = getResources().getDisplayMetrics().density;
        //create new width
        int widthTable = Math.round(1328 * scale);
        // At density 2.0 the width is round(1328 × 2.0) = 2656 px, shared by the table and the
        // scroll view; their height wraps the content.
        int heightTable = ViewGroup.LayoutParams.WRAP_CONTENT;
        ViewGroup.LayoutParams params = selections.getLayoutParams();
        params.width = widthTable;
        params.height = heightTable;
        //re-size scroll view
        ViewGroup.LayoutParams paramSv = sv.getLayoutParams();
        paramSv.width = widthTable;
        paramSv.height = heightTable;
        //re-size text view
        int widthText = Math.round(1328 * scale);
        // At density 2.0 the text view becomes 2656 by 3744 px, the same numbers makePDF gives
        // each page, so the drawn view fills a page. Padding is in pixels and setTextSize(float)
        // takes scaled pixels.
        int heightText = Math.round(1872 * scale);
        planTextTV.setWidth(widthText);
        planTextTV.setHeight(heightText);
        planTextTV.setPadding(150, 100, 150, 100);
        planTextTV.setTextSize(10);
        // Cleared so the view holds no plan text until makePDF sets each page's content.
        planTextTV.setText("");

        // The bitmap row is shown but its image stays invisible; makePDF puts the dashboard into
        // it and draws it straight onto a page canvas.
        pdfTr = (TableRow) viewpass.findViewById(R.id.bitmapRowPDF);
        pdfTr.setVisibility(View.VISIBLE);
        ImageView im = (ImageView) viewpass.findViewById(R.id.bitmapimage);
        im.setVisibility(View.INVISIBLE);
    }

    //make PDF but firstly check for Android version
    public void makePDF(View view) {
        // Builds the PDF by drawing the single plan text view onto one page after another. The
        // view is not resized here, so every page reflects the size showPDF left it at. Sections
        // come from extractText on freshly built marked text, so the pages follow the options as
        // they stand at the moment of the click.
        TextView planTextTV = (TextView) viewpass.findViewById(R.id.plantext);

        Toast.makeText(viewpass.getContext(), "Please wait: Building PDF...", Toast.LENGTH_LONG)
                .show();

        //Ensure the correct Android version
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            // get the scale of the device
            float scale = getResources().getDisplayMetrics().density;
            // PdfDocument needs API 19, hence the version check around the whole export.
            PdfDocument myPdfDocument = null;
            // Built before the try, so an exception while building the text is not handled by the
            // IOException catch.
            String planText = FormalBusinessPlanTextBuilder(viewpass);
            try {
                //Initiate a pdf
                myPdfDocument = new PdfDocument();
                // Re-read so the cover's name and start year come from the same plan id the text
                // was built from.
                ct = dbPlan.readCalcsTableRow(tabsMainActivity.globalID);
                // Set page width and height.
                int width = Math.round(1328 * scale);
                // PdfDocument page sizes are in PostScript points, and the text view was sized in
                // pixels from the same numbers, so one view pixel maps to one point: at density
                // 2.0 each page is 2656 by 3744 points.
                int height = Math.round(1872 * scale);
                // Only the cover is described with page number 1; every later page gets 2, because
                // pageCount is set to 2 in each block and never increased.
                int pageCount = 1;

                // crate a page description
                PdfDocument.PageInfo myPageInfo = new PdfDocument.PageInfo.Builder(width, height, pageCount).create();

                // Create header with bold and large text
                planTextTV.setText(Html.fromHtml("<br><br><br><br><br><br><br><br>" +
                        "<br><br><br><big><big><big><big><big><big><b><font color =\"#3F51B5\">" +
                        ct.getBusinessName() +
                        "</font><br>" +
                        "<br>Business Plan" +
                        "<br><br>" +
                        ct.getStartYear() +
                        "</font></b></big>" +
                        "</big>" +
                        "</big>" +
                        "</big>" +
                        ""));

                // start a page using myPageInfo
                PdfDocument.Page myPage1 = myPdfDocument.startPage(myPageInfo);

                //Now create PDF content using text view as an image which we can write to a pdf pageTable
                planTextTV.draw(myPage1.getCanvas());
                // The cover holds the business name, a "Business Plan" line and the start year in
                // six nested <big> tags, pushed down by eleven breaks. finishPage is called before
                // the next startPage because PdfDocument keeps only one page open at a time.
                myPdfDocument.finishPage(myPage1);

                //New pages will be create for each section of the business plan

                //2nd page confidential
                if (extractText("confidentialMarker", planText).trim().length() > 0) {
                    // Each section block repeats the same steps: check that the span between the
                    // first two occurrences of its marker is non-blank, render it inside five
                    // nested <big> tags, then start, draw and finish one page. A blank or missing
                    // span means the section was switched off, so no page is made.
                    planTextTV.setText(Html.fromHtml("<big><big><big><big><big>" + extractText("confidentialMarker", planText)
                            + "</big></big></big></big></big>"));
                    //write text in new page
                    width = Math.round(1328 * scale);
                    height = Math.round(1872 * scale);
                    pageCount = 2;
                    PdfDocument.PageInfo myPage2Info = new PdfDocument.PageInfo.Builder(width, height, pageCount).create();
                    PdfDocument.Page myPage2 = myPdfDocument.startPage(myPage2Info);
                    planTextTV.draw(myPage2.getCanvas());
                    myPdfDocument.finishPage(myPage2);
                }

                // The mission page removes the "The Mission" heading from its span with
                // replaceAll, which removes every occurrence, then sets the statement in italics
                // at seven <big> levels, five breaks down.
                if (extractText("missionMarker", planText).trim().length() > 0) {
                    //3rd Page mission statement
                    planTextTV.setText(Html.fromHtml("<big><big><big><big><big><big><big><br><br><br><br><br><i>" + extractText("missionMarker", planText).replaceAll("The Mission", "")
                            + "</i></big></big></big></big></big></big></big>"));
                    //write text in new page
                    width = Math.round(1328 * scale);
                    height = Math.round(1872 * scale);
                    pageCount = 2;
                    PdfDocument.PageInfo myPage2Info = new PdfDocument.PageInfo.Builder(width, height, pageCount).create();
                    PdfDocument.Page myPage2 = myPdfDocument.startPage(myPage2Info);
                    planTextTV.draw(myPage2.getCanvas());
                    myPdfDocument.finishPage(myPage2);
                }

                if (extractText("executiveMarker", planText).trim().length() > 0) {
                    planTextTV.setText(Html.fromHtml("<big><big><big><big><big>" + extractText("executiveMarker", planText) + "</big></big></big></big></big>"));
                    //write text in new page
                    width = Math.round(1328 * scale);
                    height = Math.round(1872 * scale);
                    pageCount = 2;
                    PdfDocument.PageInfo myPage2Info = new PdfDocument.PageInfo.Builder(width, height, pageCount).create();
                    PdfDocument.Page myPage2 = myPdfDocument.startPage(myPage2Info);
                    planTextTV.draw(myPage2.getCanvas());
                    myPdfDocument.finishPage(myPage2);
                }

                // Business, strategy and assumptions each produce two pages here, because the
                // builder put a second marker pair inside their text.
                if (extractText("businessMarker1", planText).trim().length() > 0) {
                    planTextTV.setText(Html.fromHtml("<big><big><big><big><big>" +
                            extractText("businessMarker1", planText) + "</big></big></big></big></big>"));
                    //write text in new page
                    width = Math.round(1328 * scale);
                    height = Math.round(1872 * scale);
                    pageCount = 2;
                    PdfDocument.PageInfo myPage2Info = new PdfDocument.PageInfo.Builder(width, height, pageCount).create();
                    PdfDocument.Page myPage2 = myPdfDocument.startPage(myPage2Info);
                    planTextTV.draw(myPage2.getCanvas());
                    myPdfDocument.finishPage(myPage2);
                }

                // Second business page: the span from the inner businessMarker2 to the closing
                // one, i.e. the resource summary, if chosen, and the business summary.
                if (extractText("businessMarker2", planText).trim().length() > 0) {
                    planTextTV.setText(Html.fromHtml("<big><big><big><big><big>" + extractText("businessMarker2", planText) + "</big></big></big></big></big>"));
                    //write text in new page
                    width = Math.round(1328 * scale);
                    height = Math.round(1872 * scale);
                    pageCount = 2;
                    PdfDocument.PageInfo myPage2Info = new PdfDocument.PageInfo.Builder(width, height, pageCount).create();
                    PdfDocument.Page myPage2 = myPdfDocument.startPage(myPage2Info);
                    planTextTV.draw(myPage2.getCanvas());
                    myPdfDocument.finishPage(myPage2);
                }

                if (extractText("marketMarker", planText).trim().length() > 0) {
                    planTextTV.setText(Html.fromHtml("<big><big><big><big><big>" +
                            extractText("marketMarker", planText) + "</big></big></big></big></big>"));
                    //write text in new page
                    width = Math.round(1328 * scale);
                    height = Math.round(1872 * scale);
                    pageCount = 2;
                    PdfDocument.PageInfo myPage2Info = new PdfDocument.PageInfo.Builder(width, height, pageCount).create();
                    PdfDocument.Page myPage2 = myPdfDocument.startPage(myPage2Info);
                    planTextTV.draw(myPage2.getCanvas());
                    myPdfDocument.finishPage(myPage2);
                }

                if (extractText("strategyMarker1", planText).trim().length() > 0) {
                    planTextTV.setText(Html.fromHtml("<big><big><big><big><big>" +
                            extractText("strategyMarker1", planText) + "</big></big></big></big></big>"));
                    //write text in new page
                    width = Math.round(1328 * scale);
                    height = Math.round(1872 * scale);
                    pageCount = 2;
                    PdfDocument.PageInfo myPage2Info = new PdfDocument.PageInfo.Builder(width, height, pageCount).create();
                    PdfDocument.Page myPage2 = myPdfDocument.startPage(myPage2Info);
                    planTextTV.draw(myPage2.getCanvas());
                    myPdfDocument.finishPage(myPage2);
                }

                if (extractText("strategyMarker2", planText).trim().length() > 0) {
                    planTextTV.setText(Html.fromHtml("<big><big><big><big><big>" +
                            extractText("strategyMarker2", planText) + "</big></big></big></big></big>"));
                    //write text in new page
                    width = Math.round(1328 * scale);
                    height = Math.round(1872 * scale);
                    pageCount = 2;
                    PdfDocument.PageInfo myPage2Info = new PdfDocument.PageInfo.Builder(width, height, pageCount).create();
                    PdfDocument.Page myPage2 = myPdfDocument.startPage(myPage2Info);
                    planTextTV.draw(myPage2.getCanvas());
                    myPdfDocument.finishPage(myPage2);
                }

                // The finance heading is added here because the builder leaves it outside the
                // finance markers.
                if (extractText("financeMarker1", planText).trim().length() > 0) {
                    planTextTV.setText(Html.fromHtml("<big><big><big><big><big><b>The Finances</b><br>" +
                            extractText("financeMarker1", planText) + "</big></big></big></big></big>"));
                    //write text in new page
                    width = Math.round(1328 * scale);
                    height = Math.round(1872 * scale);
                    pageCount = 2;
                    PdfDocument.PageInfo myPage2Info = new PdfDocument.PageInfo.Builder(width, height, pageCount).create();
                    PdfDocument.Page myPage2 = myPdfDocument.startPage(myPage2Info);
                    planTextTV.draw(myPage2.getCanvas());
                    myPdfDocument.finishPage(myPage2);
                }

                if (extractText("financeMarker2", planText).trim().length() > 0) {
                    planTextTV.setText(Html.fromHtml("<big><big><big><big><big>" +
                            extractText("financeMarker2", planText) + "</big></big></big></big></big>"));
                    //write text in new page
                    width = Math.round(1328 * scale);
                    height = Math.round(1872 * scale);
                    pageCount = 2;
                    PdfDocument.PageInfo myPage2Info = new PdfDocument.PageInfo.Builder(width, height, pageCount).create();
                    PdfDocument.Page myPage2 = myPdfDocument.startPage(myPage2Info);
                    planTextTV.draw(myPage2.getCanvas());
                    myPdfDocument.finishPage(myPage2);
                }

                // The key performance span is appended to the breakeven page, so it is drawn only
                // when the financeMarker3 span is non-blank.
                if (extractText("financeMarker3", planText).trim().length() > 0) {
                    planTextTV.setText(Html.fromHtml("<big><big><big><big><big>" +
                            extractText("financeMarker3", planText) +
                            extractText("financeKPIMarker", planText)
                            + "</big></big></big></big></big>"));
                    //write text in new page
                    width = Math.round(1328 * scale);
                    height = Math.round(1872 * scale);
                    pageCount = 2;
                    PdfDocument.PageInfo myPage2Info = new PdfDocument.PageInfo.Builder(width, height, pageCount).create();
                    PdfDocument.Page myPage2 = myPdfDocument.startPage(myPage2Info);
                    planTextTV.draw(myPage2.getCanvas());
                    myPdfDocument.finishPage(myPage2);
                }

                // Only do if enabled
                RadioButton ratioAnalysisYesRadio = (RadioButton) viewpass.findViewById(R.id.ratioAnalysisYesRadio);
                // The dashboard page depends only on this radio, not on the finance section, and
                // puts the intro text and the chart image onto one canvas.
                if (ratioAnalysisYesRadio.isChecked()) {
                    //write text in new page
                    planTextTV.setText(Html.fromHtml("<big><big><big><big><big>The dashboard below provides an overview of the previous financial analysis." +
                            " It compares first and final year performance in four critical areas: sales, gross profit, net profit and days of" +
                            " trading needed to achieve breakeven. The graphs clearly demonstrate the trends.   </big></big></big></big>" +
                            "</big>"));
                    width = Math.round(1328 * scale);
                    height = Math.round(1872 * scale);
                    pageCount = 2;
                    PdfDocument.PageInfo myPage2Info = new PdfDocument.PageInfo.Builder(width, height, pageCount).create();
                    PdfDocument.Page myPage2 = myPdfDocument.startPage(myPage2Info);
                    Utility u = new Utility();

                    //set the xy label values of the charts
                    int xAxisMax = 2021;
                    // Right-hand year label for each chart is the start year plus four, e.g.
                    // "2024" gives 2028; a start year that is not an integer leaves the fallback
                    // value.
                    try {
                        xAxisMax = Integer.parseInt(ct.getStartYear()) + 4;
                    } catch (Exception ex) {

                    }
                    // Stays 0 when first-year sales are not a number; "1500.50" counts as 1500.
                    int yAxisMax = 0;
                    try {
                        yAxisMax = (int) Double.parseDouble(ct.getSalesYeaOneHead());
                    } catch (Exception ex) {

                    }

                    // The remaining figures are parsed without a catch, so a non-numeric stored
                    // value throws NumberFormatException, which the IOException handler below does
                    // not catch.
                    Bitmap bitmapPage3;
                    // Every figure is parsed as double and truncated, so 45.8 becomes 45.
                    bitmapPage3 = u.DashBoardBuilder(new Bitmap[]{u.GraphBuilder(500, "Sales", ct.getStartYear(), Integer.toString(xAxisMax), "Sales",
                            yAxisMax, (int) Double.parseDouble(ct.getSalesYearFive()), ct.getCurrencySymbol()),
                            u.GraphBuilder(500, "Gross profit", ct.getStartYear(), Integer.toString(xAxisMax), "Gross Profit",
                                    (int) Double.parseDouble(ct.getGrossprofityearone()), (int) Double.parseDouble(ct.getGrossprofityearfive()), ct.getCurrencySymbol()),
                            u.GraphBuilder(500, "Net Profit", ct.getStartYear(), Integer.toString(xAxisMax), "Net Profit",
                                    (int) Double.parseDouble(ct.getNetprofityearone()), (int) Double.parseDouble(ct.getNetProfitYearFive()), ct.getCurrencySymbol()),
                            u.GraphBuilder(500, "Breakeven Days", ct.getStartYear(), Integer.toString(xAxisMax), "Breakeven Days",
                                    Double.valueOf(ct.getBreakevendaysyearone()).intValue(),
                                    Double.valueOf(ct.getBreakevendaysyearfive()).intValue(), " ")}, 500);

                    // The text is drawn first and the image second, so where the two overlap the
                    // chart is painted on top.
                    ImageView im = (ImageView) viewpass.findViewById(R.id.bitmapimage);
                    planTextTV.draw(myPage2.getCanvas());
                    im.setImageBitmap(bitmapPage3);
                    im.draw(myPage2.getCanvas());
                    myPdfDocument.finishPage(myPage2);
                }

                //Last page
                if (extractText("conclusionMarker", planText).trim().length() > 0) {
                    planTextTV.setText(Html.fromHtml("<big><big><big><big><big>" + extractText("conclusionMarker", planText) + "</big></big></big></big></big>"));
                    //write text in new page
                    width = Math.round(1328 * scale);
                    height = Math.round(1872 * scale);
                    pageCount = 2;
                    PdfDocument.PageInfo myPage2Info = new PdfDocument.PageInfo.Builder(width, height, pageCount).create();
                    PdfDocument.Page myPage2 = myPdfDocument.startPage(myPage2Info);
                    planTextTV.draw(myPage2.getCanvas());
                    myPdfDocument.finishPage(myPage2);
                }

                // The assumption spans follow the order the builder placed them: items 1 to 8,
                // items 9 to 14, SOAR strengths and opportunities, then SOAR aspirations and
                // results.
                if (extractText("assumptionMarker1", planText).trim().length() > 0) {
                    planTextTV.setText(Html.fromHtml("<big><big><big><big><big>" +
                            extractText("assumptionMarker1", planText) + "</big></big></big></big></big>"));
                    //write text in new page
                    width = Math.round(1328 * scale);
                    height = Math.round(1872 * scale);
                    pageCount = 2;
                    PdfDocument.PageInfo myPage2Info = new PdfDocument.PageInfo.Builder(width, height, pageCount).create();
                    PdfDocument.Page myPage2 = myPdfDocument.startPage(myPage2Info);
                    planTextTV.draw(myPage2.getCanvas());
                    myPdfDocument.finishPage(myPage2);
                }

                if (extractText("assumptionMarker2", planText).trim().length() > 0) {
                    planTextTV.setText(Html.fromHtml("<big><big><big><big><big>" +
                            extractText("assumptionMarker2", planText) + "</big></big></big></big></big>"));
                    //write text in new page
                    width = Math.round(1328 * scale);
                    height = Math.round(1872 * scale);
                    pageCount = 2;
                    PdfDocument.PageInfo myPage2Info = new PdfDocument.PageInfo.Builder(width, height, pageCount).create();
                    PdfDocument.Page myPage2 = myPdfDocument.startPage(myPage2Info);
                    planTextTV.draw(myPage2.getCanvas());
                    myPdfDocument.finishPage(myPage2);
                }

                if (extractText("assumptionMarker3", planText).trim().length() > 0) {
                    planTextTV.setText(Html.fromHtml("<big><big><big><big><big>" +
                            extractText("assumptionMarker3", planText) + "</big></big></big></big></big>"));
                    //write text in new page
                    width = Math.round(1328 * scale);
                    height = Math.round(1872 * scale);
                    pageCount = 2;
                    PdfDocument.PageInfo myPage2Info = new PdfDocument.PageInfo.Builder(width, height, pageCount).create();
                    PdfDocument.Page myPage2 = myPdfDocument.startPage(myPage2Info);
                    planTextTV.draw(myPage2.getCanvas());
                    myPdfDocument.finishPage(myPage2);
                }

                // Last section page. Page order in the PDF is the order of these blocks, which
                // puts the dashboard between the finance pages and the conclusion.
                if (extractText("assumptionMarker4", planText).trim().length() > 0) {
                    planTextTV.setText(Html.fromHtml("<big><big><big><big><big>" +
                            extractText("assumptionMarker4", planText) + "</big></big></big></big></big>"));
                    //write text in new page
                    width = Math.round(1328 * scale);
                    height = Math.round(1872 * scale);
                    pageCount = 2;
                    PdfDocument.PageInfo myPage2Info = new PdfDocument.PageInfo.Builder(width, height, pageCount).create();
                    PdfDocument.Page myPage2 = myPdfDocument.startPage(myPage2Info);
                    planTextTV.draw(myPage2.getCanvas());
                    myPdfDocument.finishPage(myPage2);
                }


                // define the targeted filename
                String targetPdf = planTextTV.getContext().getExternalFilesDir(null) + "/BusinessPlanBPQB.pdf";
                // The file has a fixed name in the app-specific external files directory, and
                // FileOutputStream truncates an existing file, so each export replaces the
                // previous one.
                File filePath = new File(targetPdf);

                // write the document content to file
                try (FileOutputStream out = new FileOutputStream(filePath)) {
                    // The finally closes the document after the write, and also when opening or
                    // writing the stream throws, since the finally of a try-with-resources runs
                    // even if creating the resource fails.
                    myPdfDocument.writeTo(out);
                } finally {
                    // close the document
                    myPdfDocument.close();
                }


            } catch (IOException ioe) {
                // A write failure shows a message and opens no file.
                Toast.makeText(getContext(), ioe.toString(), Toast.LENGTH_LONG)
                        .show();
                return;
            }

            //Open PDF in reader check API
            try {
                // Below API 24 a file Uri is handed to the viewer. From API 24 up, a content Uri
                // from FileProvider with a read grant is used, and its authority string must match
                // the provider declared in the manifest.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    // The path is rebuilt from the fragment's context and resolves to the same
                    // file written above, which used the text view's context.
                    String targetPdf = getContext().getExternalFilesDir(null) + "/BusinessPlanBPQB.pdf";
                    File filePath = new File(targetPdf);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(filePath), "application/pdf");
                    // FLAG_ACTIVITY_NO_HISTORY keeps the viewer out of the back stack once the
                    // user leaves it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    // The chooser lets the user pick a viewer on each export instead of using a
                    // default.
                    startActivity(Intent.createChooser(intent, "Open File"));

                    Toast.makeText(getContext(), "PDF export", Toast.LENGTH_SHORT)
                            .show();
                }
                // Runs only from API 24 up, the complement of the branch above, so exactly one of
                // the two branches fires.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    String targetPdf = getContext().getExternalFilesDir(null) + "/BusinessPlanBPQB.pdf";
                    File filePath = new File(targetPdf);
                    Intent intent = new Intent(Intent.ACTION_VIEW);

                    Uri pathPdf = FileProvider.getUriForFile(getContext(),
                            "uk.org.torvino.businessplanbuilder.provider", filePath);
                    intent.setDataAndType(pathPdf, "application/pdf");
                    // The read grant lets the chosen viewer open the content Uri without access of
                    // its own to this app's files.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(intent);

                }
            } catch (
                    ActivityNotFoundException e) {

                // Raised when no installed app handles ACTION_VIEW for application/pdf.
                Toast.makeText(getContext(), "Please install PDF reader", Toast.LENGTH_LONG)
                        .show();
            }


        } else {
            // Below API 19 nothing is built or written; only this message appears, after the
            // earlier "Please wait" toast.
            Toast.makeText(getContext(), "Sorry the Android version is too early for this PDF writer", Toast.LENGTH_LONG)
                    .show();
        }

    }

    /**
     * Returns the text between the first and second occurrence of searchWord, or an empty string
     * when there is no such pair. Pattern.quote makes the word literal, and the reluctant (.*?)
     * stops at the nearest following occurrence: for word "m" and input "m a m b m" the result is
     * " a ".
     */
    public String extractText(String searchWord, String inputString) {
        // Define the pattern to find the string between two occurrences of searchWord
        String regex = Pattern.quote(searchWord) + "(.*?)" + Pattern.quote(searchWord);
        // Compiled without DOTALL, so "." does not cross line terminators; a span containing a
        // line break does not match from that occurrence. The builder joins lines with <br> tags
        // rather than newlines.
        Pattern pattern = Pattern.compile(regex);

        // Match the pattern to the input string
        Matcher matcher = pattern.matcher(inputString);

        String result = "";

        // Find the match and get the substring
        if (matcher.find()) {
            // Group 1 is the captured span only, without the surrounding marker words, and keeps
            // the spaces the builder placed next to each marker.
            result = matcher.group(1);
        }

        return result;
    }


    public void copyText(View view) {
    }

    public void emailText(View view) {
    }
}
