/*
 * Builds an HTML business pitch from the current plan's stored row and the user's radio-button
 * choices, then shows it in place of the option rows and exports it by email, clipboard or a PDF
 * file. showFormalPitch hides the option rows, passes the root view saved in onCreateView to
 * FormalBusinessPitchTextBuilder, and keeps the resulting HTML in PitchTextStr, which
 * emailPitchText and copyPitchText later read. showPitchOptions reverses the row visibility
 * without clearing that text. makePDF draws the shown pitch TextView onto a one-page PDF and opens
 * it in a viewer app. onCreateView must run before the builder, the show methods and makePDF,
 * because it opens the database helper and stores the root view they look rows up in.
 */
package uk.org.torvino.businessplanbuilder;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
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
import android.widget.RadioButton;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PitchFragment extends Fragment {

    private boolean executiveSummary = false;
    /**
     * Plan row last read by the builder; each build replaces it with a fresh read, so it never
     * carries stale values between pitches.
     */
    private CalcsTable ct = new CalcsTable();
    /**
     * Root view saved in onCreateView; the show, hide and PDF methods find their rows through
     * this, not through the View argument they receive.
     */
    private View viewpass;
    /**
     * Starts as the word "Pitch", so email or copy before any pitch is shown sends that word;
     * showFormalPitch replaces it with the generated HTML.
     */
    private String PitchTextStr = "Pitch";
    private TextView pitchTextTV;

    public PitchFragment() {
    }

    //to hold SqlLite connection
    private SqlLiteCRUD dbPitch = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_pitch, container, false);

        //Open SqlLite connection
        dbPitch = new SqlLiteCRUD(getActivity());

        viewpass = v;

        //hide export row until a pitch is shown
        TableRow exportPitch = (TableRow) v.findViewById(R.id.exportPitchRow);
        // GONE rather than INVISIBLE, so the hidden row takes no layout space until
        // showFormalPitch makes it VISIBLE.
        exportPitch.setVisibility(View.GONE);

        //hide pitch text row until a pitch is shown
        TableRow pitchText = (TableRow) v.findViewById(R.id.pitchTextRow);
        pitchText.setVisibility(View.GONE);

        return v;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisible() == true) {
            //what you want to happen once fragment is clicked
        }
    }

    /**
     * Reads the row for tabsMainActivity.globalID, then adds each optional section only when its
     * Yes button is checked and its field is non-empty, capitalising the field's first letter.
     * Sections are joined in a fixed order, and the placeholder tokens in the headings are then
     * swapped according to the two style radio pairs. Example: offer "fresh bread" with Yes and
     * both style pairs on No gives the heading "Our Unique Offer" above "Fresh bread".
     */
    String FormalBusinessPitchTextBuilder(View view) {
        //generate formal business pitch text from Db

        ct = dbPitch.readCalcsTableRow(tabsMainActivity.globalID);//create calc object
        RadioButton radioButtonatCompetitiveAdvantage1;
        RadioButton radioButtonatTargetCustomers1;
        RadioButton radioButtonBusinessEnglishPitchNoRadio;
        RadioButton radioButtonatFiveYearTarget;
        RadioButton radioButtonkeyPersonPitchSection;
        RadioButton radioButtonConfidentialPitchYesRadio;
        RadioButton radioButtonOfferPitchYesRadio;
        RadioButton radioButtonRevenueStreamIndicator;
        RadioButton radioButtonProfessionalPitchNoRadio1;

        String text = "";

        // Only the Yes buttons are read, so a section is left out both when No is selected and
        // when neither button is checked.
        radioButtonConfidentialPitchYesRadio = (RadioButton) view.findViewById(R.id.confidentialPitchYesRadio);
        radioButtonOfferPitchYesRadio = (RadioButton) view.findViewById(R.id.offerPitchYesRadio);
        radioButtonatTargetCustomers1 = (RadioButton) view.findViewById(R.id.customerPitchSectionYesRadio);
        radioButtonatCompetitiveAdvantage1 = (RadioButton) view.findViewById(R.id.advtantagePitchSectionYesRadio);
        radioButtonatFiveYearTarget = (RadioButton) view.findViewById(R.id.objectivePitchSectionYesRadio);
        radioButtonRevenueStreamIndicator = (RadioButton) view.findViewById(R.id.financePitchSectionYesRadio);
        radioButtonkeyPersonPitchSection = (RadioButton) view.findViewById(R.id.keyPersonPitchSectionYesRadio);

        String confidential = "";
        if (radioButtonConfidentialPitchYesRadio.isChecked()) {
            // The banner is placed first in the joined text, ahead of the business name.
            confidential = "<b>CONFIDENTIAL</b><br><br>";
        }
        
        //always included
        String businessName = "<b><big>" +
                ct.getBusinessName().toUpperCase() +
                "</big></b><br><br>";
        String targetCustomers = "";

        if (radioButtonOfferPitchYesRadio.isChecked() && !ct.getProductServiceOffer().isEmpty()) {
            // The isEmpty test just above guarantees charAt(0) exists; only the first character
            // changes, and the rest is kept as typed.
            String upperString = Character.toUpperCase(ct.getProductServiceOffer().charAt(0)) + ct.getProductServiceOffer().substring(1);
            // The small tag opened here is closed by the single closing tag appended after all
            // sections are joined.
            targetCustomers = "<small><b>" +
                    "Our_STR Unique_STR Offer" + "</b><br><i>" +
                    upperString +
                    "</i></b><br><br><font color =\"#3F51B5\"><big>&darr;</big></font><br><br>";
        }

        // Appended with += so the customer section follows the offer in the same string, each
        // ending with a down-arrow entity.
        if (radioButtonatTargetCustomers1.isChecked() && !ct.getTargetCustomers().isEmpty()) {
            String upperString = Character.toUpperCase(ct.getTargetCustomers().charAt(0)) + ct.getTargetCustomers().substring(1);
            targetCustomers += "<b>" +
                    "Our_STR Valued_STR Customers" + "</b><br><i>" +
                    upperString +
                    "</i></b><br><br><font color =\"#3F51B5\"><big>&darr;</big></font><br><br>";
        }

        String fiveYearTarget = "";
        if (radioButtonatFiveYearTarget.isChecked() && !ct.getFiveYearObjective().isEmpty()) {
            String upperString = Character.toUpperCase(ct.getFiveYearObjective().charAt(0)) + ct.getFiveYearObjective().substring(1);
            // Our_CAPS is its own token so the plain-English choice can map it to "OUR" or remove
            // it, separately from Our_STR.
            fiveYearTarget = "<font color =\"black\">" +
                    "<b>  Our_CAPS FIVE YEAR TARGETS " + "&nearr;" + "</b><br><i>" +
                    "Objective - " + upperString +
                    "</i></font>";
        }

        String sales = "";
        // Only the year-five sales field is tested; net profit is printed as stored. With symbol
        // "$" and sales "50000" the line reads "Sales - $50000".
        if (radioButtonRevenueStreamIndicator.isChecked() && !ct.getSalesYearFive().isEmpty()) {
            sales = "<font color =\"black\">" +
                    " <br><i> Sales - " +
                    ct.getCurrencySymbol() +
                    ct.getSalesYearFive() +
                    "<br>Net Profit - " +
                    ct.getCurrencySymbol() +
                    ct.getNetProfitYearFive() +
                    "</i></font>" +
                    "<br>";
        }
        String competitiveAdvantage = "";

        if (radioButtonatCompetitiveAdvantage1.isChecked() && !ct.getCompetitiveAdvantage().isEmpty()) {
            String upperString = Character.toUpperCase(ct.getCompetitiveAdvantage().charAt(0)) + ct.getCompetitiveAdvantage().substring(1);
            // The up arrow that starts this section points from the advantage back toward the
            // targets and figures above it.
            competitiveAdvantage = "<br><font color =\"#3F51B5\"><big>&uarr;</big></font><br><br><b>" +
                    "Our_STR Advantage_STR" + "</b><br><i>" +
                    upperString +
                    "</i></b><br><br>";
        }

        String teamMembers = "";

        // Up to four key people are listed; the heading and arrow are attached to person 1 only,
        // so they appear only when name 1 is filled in.
        if (radioButtonkeyPersonPitchSection.isChecked()) {
            if (!ct.getKeyPersonName1().isEmpty()) {
                teamMembers = "<font color =\"#3F51B5\"><big>&uarr;</big></font><br><br><b>" +
                        "Our_STR Awesome_STR Team_STR" + "</b><br><i>" +
                        ct.getKeyPersonName1()
                        + " (" + ct.getKeyPersonRole1() + ")" + "</i><br>";
            }
            if (!ct.getKeyPersonName2().isEmpty()) {
                teamMembers += "<i>" + ct.getKeyPersonName2() +
                        " (" + ct.getKeyPersonRole2() + ")" +
                        "</i><br>";
            }
            if (!ct.getKeyPersonName3().isEmpty()) {
                teamMembers += "<i>" + ct.getKeyPersonName3() +
                        " (" + ct.getKeyPersonRole3() + ")" +
                        "</i><br>";
            }
            if (!ct.getKeyPersonName4().isEmpty()) {
                teamMembers += "<i>" + ct.getKeyPersonName4() +
                        " (" + ct.getKeyPersonRole4() + ")" +
                        "</i><br>";
            }
        }

        // Order of sections: banner, name, offer and customers, targets, figures, advantage, team.
        text = confidential + businessName + targetCustomers + fiveYearTarget + sales + competitiveAdvantage + teamMembers;

        //small first outside font tag
        text += "</small>";

        radioButtonBusinessEnglishPitchNoRadio = (RadioButton) view.findViewById(R.id.businessEnglishPitchNoRadio);
        RadioButton radioButtonBusinessEnglishPitchYesRadio = (RadioButton) view.findViewById(R.id.businessEnglishPitchYesRadio);
        radioButtonProfessionalPitchNoRadio1 = (RadioButton) view.findViewById(R.id.ProfessionalPitchNoRadio);
        RadioButton radioButtonProfessionalPitchYesRadio = (RadioButton) view.findViewById(R.id.ProfessionalPitchYesRadio);

        // replaceAll takes a regex, but these tokens hold no special characters, so they match
        // literally. If neither button of a pair is checked, that pair's tokens stay in the text
        // unchanged. Example with both Yes buttons: "Our_STR Awesome_STR Team_STR" becomes "
        // Awesome_STR Management Team", then "  Management Team", and HTML rendering collapses the
        // leading spaces.
        if (radioButtonBusinessEnglishPitchYesRadio.isChecked()) {
            text = text.replaceAll("Our_STR", "");
            text = text.replaceAll("Our_CAPS", "");
            text = text.replaceAll("Advantage_STR", "Competitive Advantage");
            text = text.replaceAll("Team_STR", "Management Team");
        }

        if ((radioButtonBusinessEnglishPitchNoRadio.isChecked())) {
            text = text.replaceAll("Our_STR", "Our");
            text = text.replaceAll("Our_CAPS", "OUR");
            text = text.replaceAll("Advantage_STR", "Advantage");
            text = text.replaceAll("Team_STR", "Team");
        }

        // The professional pair is applied after the English pair; the two touch different tokens,
        // so their order does not change the result.
        if ((radioButtonProfessionalPitchYesRadio.isChecked())) {
            text = text.replaceAll("Awesome_STR", "");
            text = text.replaceAll("Unique_STR", "");
            text = text.replaceAll("Valued_STR", "");
        }

        if ((radioButtonProfessionalPitchNoRadio1.isChecked())) {
            text = text.replaceAll("Awesome_STR", "Awesome");
            text = text.replaceAll("Unique_STR", "Unique");
            text = text.replaceAll("Valued_STR", "Valued");
        }
        return text;
    }


    /**
     * Removes every hyphen, then hands the still-HTML text to EmailIntent and shows a chooser so
     * the user picks the mail app.
     */
    public void emailPitchText(View view) {
        String piTxt = PitchTextStr.replaceAll("-", "");
        EmailIntent eInt = new EmailIntent();//object email intent
        Intent ei = eInt.buildEmailPlanIntent(piTxt);
        Intent chooser = Intent.createChooser(ei, "EmailIntent");
        startActivity(chooser);
    }

    /**
     * Turns the pitch HTML into plain text by replacing line breaks with newlines, deleting only
     * the listed tags and mapping the arrow entities to v or ^. Removing "-" also affects user
     * text, so "Sales - $50000" becomes "Sales  $50000".
     */
    public void copyPitchText(View view) {
        //method to copy pitch text to clipboard
        String piTxt = PitchTextStr.replaceAll("<br>", "\n");
        piTxt = piTxt.replaceAll("<b>", "");
        piTxt = piTxt.replaceAll("</b>", "");
        piTxt = piTxt.replaceAll("<i>", "");
        piTxt = piTxt.replaceAll("</i>", "");
        piTxt = piTxt.replaceAll("<tt>", "");
        piTxt = piTxt.replaceAll("<u>", "");
        piTxt = piTxt.replaceAll("</u>", "");
        piTxt = piTxt.replaceAll("</tt>", "");
        piTxt = piTxt.replaceAll("-", "");
        piTxt = piTxt.replaceAll("<big>", "");
        piTxt = piTxt.replaceAll("</big>", "");
        piTxt = piTxt.replaceAll("<small>", "");
        piTxt = piTxt.replaceAll("</small>", "");
        // The font tags are matched by their exact text, including the space before "=", as the
        // builder writes them.
        piTxt = piTxt.replaceAll("<font color =\"#3F51B5\">", "");
        piTxt = piTxt.replaceAll("<font color =\"black\">", "");
        piTxt = piTxt.replaceAll("</font>", "");
        piTxt = piTxt.replaceAll("&darr;", "v");
        piTxt = piTxt.replaceAll("&uarr;", "^");
        piTxt = piTxt.replaceAll("&nearr;", "^");
        // getActivity() must be non-null here, so this only works while the fragment is attached.
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("text", piTxt);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * Hides the twelve option and content rows, shows the export and text rows, then rebuilds the
     * pitch. Hidden radio buttons keep their checked state and are still found by findViewById, so
     * the builder reads the choices after the rows are gone.
     */
    public void showFormalPitch(View view) {
        //turn off option rows
        TableRow pitchOptions = (TableRow) viewpass.findViewById(R.id.optionsPitchLabel);
        pitchOptions.setVisibility(View.GONE);
        TableRow pitchOptions1 = (TableRow) viewpass.findViewById(R.id.professionalPitchStyleRow);
        pitchOptions1.setVisibility(View.GONE);
        TableRow pitchContent = (TableRow) viewpass.findViewById(R.id.optionsPitchContentLabel);
        pitchContent.setVisibility(View.GONE);
        TableRow pitchContentOptions = (TableRow) viewpass.findViewById(R.id.pitchOptionRow);
        pitchContentOptions.setVisibility(View.GONE);
        TableRow pitchContentOptions1 = (TableRow) viewpass.findViewById(R.id.pitchOptionLabelRow);
        pitchContentOptions1.setVisibility(View.GONE);
        TableRow pitchContentOptions2 = (TableRow) viewpass.findViewById(R.id.confidentialPitch);
        pitchContentOptions2.setVisibility(View.GONE);
        TableRow pitchContentOptions3 = (TableRow) viewpass.findViewById(R.id.offerPitch);
        pitchContentOptions3.setVisibility(View.GONE);
        TableRow pitchContentOptions4 = (TableRow) viewpass.findViewById(R.id.customerPitchSection);
        pitchContentOptions4.setVisibility(View.GONE);
        TableRow pitchContentOptions5 = (TableRow) viewpass.findViewById(R.id.advantagePitchSection);
        pitchContentOptions5.setVisibility(View.GONE);
        TableRow pitchContentOptions6 = (TableRow) viewpass.findViewById(R.id.objectivePitchSection);
        pitchContentOptions6.setVisibility(View.GONE);
        TableRow pitchContentOptions7 = (TableRow) viewpass.findViewById(R.id.financePitchSection);
        pitchContentOptions7.setVisibility(View.GONE);
        TableRow pitchContentOptions8 = (TableRow) viewpass.findViewById(R.id.keyPersonPitchSection);
        pitchContentOptions8.setVisibility(View.GONE);

        //turn on export
        TableRow exportPitch = (TableRow) viewpass.findViewById(R.id.exportPitchRow);
        exportPitch.setVisibility(View.VISIBLE);

        //turn on pitch layout rows
        TableRow pitchText = (TableRow) viewpass.findViewById(R.id.pitchTextRow);
        pitchText.setVisibility(View.VISIBLE);

        //generate pitch text and populate on tab
        PitchTextStr = FormalBusinessPitchTextBuilder(viewpass);
        pitchTextTV = (TextView) viewpass.findViewById(R.id.pitchtext);
        pitchTextTV.setText(Html.fromHtml(PitchTextStr));
    }

    /**
     * Exact reverse of showFormalPitch's visibility changes. PitchTextStr is left as it was, so
     * email and copy still use the last pitch built.
     */
    public void showPitchOptions(View view) {
        //turn on option rows
        TableRow pitchOptions = (TableRow) viewpass.findViewById(R.id.optionsPitchLabel);
        pitchOptions.setVisibility(View.VISIBLE);
        TableRow pitchOptions1 = (TableRow) viewpass.findViewById(R.id.professionalPitchStyleRow);
        pitchOptions1.setVisibility(View.VISIBLE);
        TableRow pitchContent = (TableRow) viewpass.findViewById(R.id.optionsPitchContentLabel);
        pitchContent.setVisibility(View.VISIBLE);
        TableRow pitchContentOptions = (TableRow) viewpass.findViewById(R.id.pitchOptionRow);
        pitchContentOptions.setVisibility(View.VISIBLE);
        TableRow pitchContentOptions1 = (TableRow) viewpass.findViewById(R.id.pitchOptionLabelRow);
        pitchContentOptions1.setVisibility(View.VISIBLE);
        TableRow pitchContentOptions2 = (TableRow) viewpass.findViewById(R.id.confidentialPitch);
        pitchContentOptions2.setVisibility(View.VISIBLE);
        TableRow pitchContentOptions3 = (TableRow) viewpass.findViewById(R.id.offerPitch);
        pitchContentOptions3.setVisibility(View.VISIBLE);
        TableRow pitchContentOptions4 = (TableRow) viewpass.findViewById(R.id.customerPitchSection);
        pitchContentOptions4.setVisibility(View.VISIBLE);
        TableRow pitchContentOptions5 = (TableRow) viewpass.findViewById(R.id.advantagePitchSection);
        pitchContentOptions5.setVisibility(View.VISIBLE);
        TableRow pitchContentOptions6 = (TableRow) viewpass.findViewById(R.id.objectivePitchSection);
        pitchContentOptions6.setVisibility(View.VISIBLE);
        TableRow pitchContentOptions7 = (TableRow) viewpass.findViewById(R.id.financePitchSection);
        pitchContentOptions7.setVisibility(View.VISIBLE);
        TableRow pitchContentOptions8 = (TableRow) viewpass.findViewById(R.id.keyPersonPitchSection);
        pitchContentOptions8.setVisibility(View.VISIBLE);

        //turn off export row
        TableRow exportPitch = (TableRow) viewpass.findViewById(R.id.exportPitchRow);
        exportPitch.setVisibility(View.GONE);

        //turn off pitch text row
        TableRow pitchText = (TableRow) viewpass.findViewById(R.id.pitchTextRow);
        pitchText.setVisibility(View.GONE);

    }

    /**
     * Renders the pitch TextView onto a single PDF page the size of the view in pixels, writes it
     * to a fixed file name in the app's external files folder, and opens it in a viewer. The text
     * row must be visible and laid out first, since its current width and height become the page
     * size.
     */
    public void makePDF(View view) {
        // PdfDocument exists only from KitKat, so older devices get the message in the else
        // branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // only for KitKat and newer versions

            try {
                // create a new document
                PdfDocument document = new PdfDocument();

                pitchTextTV = (TextView) viewpass.findViewById(R.id.pitchtext);
                int pdWidth = pitchTextTV.getWidth();
                int pdHeight = pitchTextTV.getHeight();
                // create a page description
                PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(pdWidth, pdHeight, 1).create();
                // start a page
                PdfDocument.Page page = document.startPage(pageInfo);
                View content = viewpass.findViewById(R.id.pitchtext);
                //draw the pitch text onto the page
                content.draw(page.getCanvas());
                document.finishPage(page);

                // The same name is used on every export, so each PDF overwrites the last.
                File file = new File(content.getContext().getExternalFilesDir(null) + "/BusinessPlanBPQB.pdf");
                // Try-with-resources closes the stream, and the finally block closes the document
                // even when writing fails.
                try (FileOutputStream out = new FileOutputStream(file)) {
                    document.writeTo(out);
                } finally {
                    // close the document
                    document.close();
                }

            } catch (IOException e) {

                // Returns so that no viewer is launched after the file failed to be written.
                Toast.makeText(getContext(), e.toString(), Toast.LENGTH_LONG).show();
                return;
            }
            //open file after creation
            try {
                // Below 24 the PDF is passed to the viewer as a direct file Uri through a chooser;
                // from 24 on, a file Uri handed to another app throws FileUriExposedException.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    // Rebuilds the same path used above, because that File object is scoped to the
                    // earlier try block.
                    File pdfFile = new File(getContext().getExternalFilesDir(null) + "/BusinessPlanBPQB.pdf");
                    Uri path = Uri.fromFile(pdfFile);
                    Intent objIntent = new Intent(Intent.ACTION_VIEW);
                    objIntent.setDataAndType(path, "application/pdf");
                    // NO_HISTORY keeps the viewer out of the back stack once the user leaves it.
                    objIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    startActivity(Intent.createChooser(objIntent, "Open File"));
                    Toast.makeText(getContext(), "PDF export", Toast.LENGTH_SHORT).show();
                }
                // The same cutoff as the check above, so exactly one of the two
                // branches runs.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                    File pdfFile = new File(getContext().getExternalFilesDir(null) + "/BusinessPlanBPQB.pdf");
                    // The authority string must match the one the app's FileProvider is registered
                    // under, or getUriForFile cannot map the file to a content Uri.
                    Uri path = FileProvider.getUriForFile(getContext(), "uk.org.torvino.businessplanbuilder.provider", pdfFile);
                    Intent objIntent = new Intent(Intent.ACTION_VIEW);
                    objIntent.setDataAndType(path, "application/pdf");
                    // The viewer runs in another app, so it needs this one-off read grant to open
                    // the content Uri.
                    objIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // No chooser is used here, so a device without a PDF viewer raises
                    // ActivityNotFoundException, which is caught below.
                    startActivity(objIntent);

                }

            } catch (ActivityNotFoundException e) {
                // Catches the missing-viewer case from either branch; the PDF is already written
                // by this point.
                Toast.makeText(getContext(), "Please install PDF reader", Toast.LENGTH_LONG).show();
            }
        }
        else {
            Toast.makeText(getContext(), "Sorry the Android version is too early for this PDF writer", Toast.LENGTH_LONG).show();
        }
    }
}
