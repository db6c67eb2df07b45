package uk.org.torvino.businessplanbuilder;

import android.content.Intent;
import android.text.Html;

/**
 * Builds the e-mail intents that the plan, pitch, forecast and feedback buttons hand to a
 * chooser. The callers pass HTML (<br>, <b>), so the body goes out as HTML text. No address is
 * set; the user picks one in the mail app.
 */
public class EmailIntent {

    public Intent buildEmailPlanIntent(String text) {
        return buildEmailIntent("Business Plan", text);
    }

    public Intent buildEmailFeedbackIntent(String text) {
        return buildEmailIntent("BPQB Feedback", text);
    }

    private Intent buildEmailIntent(String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/html");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(text));
        intent.putExtra(Intent.EXTRA_HTML_TEXT, text);
        return intent;
    }
}
