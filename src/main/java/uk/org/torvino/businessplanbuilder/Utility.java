/*
 * Builds an HTML preview string, shows or hides a warning table row from a numeric input, and
 * draws square two-bar chart bitmaps that can be tiled two per row into a dashboard bitmap. The
 * methods share no state; DashBoardBuilder expects bitmaps of the GraphBMSize it is given, such as
 * those GraphBuilder returns.
 */
package uk.org.torvino.businessplanbuilder;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

public class Utility {
    public Utility() {
    }
    /**
     * Returns an HTML fragment made of a small "Preview" label, the italic title, the preview text
     * in black (or a large ellipsis when empty), the suffix and a closing quote mark, then a
     * "(length/100)" character counter.
     */
    public String PreviewTextBuilder(String TITLE, String PreviewText, String SuffixText) {
        int numcharacters = 100;
        String NumCharactersColour = "(" + PreviewText.length() + "/" + numcharacters + ")";
        // At 100 or more characters the counter is opened with a red font tag, so a 120-character
        // text shows "(120/100)" in red.
        if (PreviewText.length() >= numcharacters) {
            NumCharactersColour = "<font color =\"red\">" + NumCharactersColour;
        }
        String Displaytext = "<font color =\"#536DFE\"><small>Preview</small></font><br>" + "<i><big><big>" + "\"" + "</big></big>";
        String UsePreviewText;
        if (PreviewText.isEmpty()) {
            UsePreviewText = "<big><big>...</big></big>";
        } else {
            UsePreviewText = PreviewText;
        }
        return Displaytext + TITLE + " </i><font color =\"black\">" + UsePreviewText + "</font>" + SuffixText + "<big><big>" + "\"" + "</big></big>" + NumCharactersColour;
    }

    /**
     * Values at or above LimitAmount show the row with a red "Unlikely to be over" message, and
     * lower values hide it; the result is true on every path.
     */
    public boolean PreviewFinanceChecker(TableRow UnlikelyRow, TextView UnlikelyText, EditText AmountToCheck, int LimitAmount) {
        try {
            // parseDouble throws on empty or non-numeric text, which jumps to the catch and leaves
            // the row's visibility unchanged.
            double amountrequired = Double.parseDouble(AmountToCheck.getText().toString());
            if (amountrequired >= LimitAmount) {
                UnlikelyRow.setVisibility(View.VISIBLE);
                UnlikelyText.setText(Html.fromHtml("<font color =\"red\">" + "Unlikely to be over " + String.valueOf(LimitAmount) + "</font>"));
            } else {
                UnlikelyRow.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // non-numeric input leaves the row as it is
        }


        return true;
    }

    /**
     * Draws onto a white square bitmap of imageSize pixels: a gray border, then two blue bars
     * centred at a quarter and three quarters of the width, then the title, amount labels and bar
     * labels.
     */
    public Bitmap GraphBuilder(int imageSize, String GraphTitle, String Bar1Text, String Bar2Text, String VerticalAxisText, int Bar1Amount, int Bar2Amount, String AmountPrefixText) {
        Bitmap RetBM = Bitmap.createBitmap(imageSize, imageSize, Bitmap.Config.ARGB_8888);
        RetBM.eraseColor(Color.WHITE);

        Canvas canvas = new Canvas(RetBM);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);

        double MaxHeight;
        double Bar1height;
        double Bar2height;
        // the larger bar takes 70% of the height, the other is scaled to it
        if (Bar1Amount > Bar2Amount) {
            MaxHeight = imageSize * 0.7;
            Bar2height = ((double) Bar2Amount / (double) Bar1Amount) * MaxHeight;
            Bar1height =  MaxHeight;
        } else {
            MaxHeight = imageSize * 0.7;
            // Equal amounts give both bars full height, which also avoids dividing zero by zero
            // when both are 0; with 30 and 60 on a 400-pixel image, MaxHeight is 280 and
            // Bar1height is 140.
            Bar1height = Bar1Amount == Bar2Amount ? MaxHeight : ((double) Bar1Amount / (double) Bar2Amount) * MaxHeight;
            Bar2height =  MaxHeight;
        }

        paint.setStrokeWidth(2);
        paint.setColor(Color.GRAY);
        canvas.drawLine(0, 0, imageSize, 0, paint);
        canvas.drawLine(0, 0, 0, imageSize, paint);
        canvas.drawLine(0, imageSize, imageSize, imageSize, paint);
        canvas.drawLine(imageSize, 0,  imageSize, imageSize, paint);

        int q = 1;
        // Each bar is one thick vertical line, so the stroke width sets the bar width; integer
        // division gives 100 pixels for a 400-pixel image.
        paint.setStrokeWidth(imageSize/(q*4));
        paint.setColor(Color.BLUE);
        // The bar runs from its top at imageSize minus its height down to imageSize/4*4, which
        // equals imageSize only when imageSize is a multiple of 4.
        canvas.drawLine(imageSize /(q*4), (float) (imageSize - Bar1height),  imageSize /(q*4), imageSize/(q*4)*4,  paint);
        canvas.drawLine(imageSize /(q*4)*3, (float) (imageSize - Bar2height),  imageSize /(q*4)*3, imageSize/(q*4)*4,  paint);

        paint.setStrokeWidth(3);
        paint.setColor(Color.BLACK);

        paint.setTextSize(imageSize /(q*10));
        canvas.drawText(GraphTitle, imageSize /(q*10), imageSize /(q*10), paint);

        paint.setTextSize(imageSize /(q*15));
        paint.setStrokeWidth(2);
        paint.setColor(Color.GRAY);
        // Amount labels sit 20 pixels above each bar's top and start imageSize/8 left of the bar's
        // centre line.
        canvas.drawText( AmountPrefixText +String.valueOf( Bar1Amount), imageSize /(q*4) - imageSize /(q*8), (float) (imageSize  - Bar1height - 20), paint);
        canvas.drawText( AmountPrefixText + String.valueOf( Bar2Amount), imageSize /(q*4)*3 - imageSize /(q*8), (float)(imageSize  - Bar2height - 20), paint);

        paint.setColor(Color.WHITE);
        // Bar labels are white and 30 pixels above the bottom edge, so they show on the blue bars.
        canvas.drawText( Bar1Text, imageSize /(q*4) - imageSize /(q*10), imageSize - 30, paint);
        canvas.drawText( Bar2Text, imageSize /(q*4)*3 - imageSize /(q*10), imageSize - 30, paint);

        Bitmap RetBMBlueFilter = Bitmap.createBitmap(imageSize, imageSize, Bitmap.Config.ARGB_8888);
        RetBMBlueFilter.eraseColor(Color.BLUE);
        canvas.drawBitmap(RetBMBlueFilter, imageSize, imageSize, paint);

        return RetBM;
    }

    public Bitmap DashBoardBuilder(Bitmap[] GraphBitMapArray, int GraphBMSize) {
        int q = 1;
        // Width is three gaps of GraphBMSize/4 plus two graphs; GraphBMSize 400 gives
        // 100+400+100+400+100 = 1100.
        float imageWidth = GraphBMSize / (q * 4) + GraphBMSize + GraphBMSize / (q * 4) + GraphBMSize + GraphBMSize / (q * 4);
        // Rows are length/2 by integer division, so a trailing odd bitmap is not drawn; four
        // 400-pixel graphs give 2*400 + 3*100 = 1100.
        float imageHeight = (GraphBitMapArray.length / 2) * GraphBMSize + ((GraphBitMapArray.length / 2) + 1) * (GraphBMSize / (q * 4));
        Bitmap RetBM = Bitmap.createBitmap((int) imageWidth, (int) imageHeight, Bitmap.Config.ARGB_8888);
        RetBM.eraseColor(Color.WHITE);

        Canvas canvas = new Canvas(RetBM);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);

        paint.setStrokeWidth(2);
        paint.setColor(Color.GRAY);
        canvas.drawLine(0, 0, imageWidth, 0, paint);
        canvas.drawLine(0, 0, 0, imageHeight, paint);
        canvas.drawLine(0, imageHeight, imageWidth, imageHeight, paint);
        canvas.drawLine(imageWidth, 0, imageWidth, imageHeight, paint);


        paint.setStrokeWidth(2);
        paint.setColor(Color.BLACK);
        paint.setTextSize(GraphBMSize / (q * 10));
        canvas.drawText("Dashboard", GraphBMSize / (q * 4), GraphBMSize / (q * 5), paint);

        for (int n = 0; n < GraphBitMapArray.length / 2; n++) {
            // Row n starts at n*GraphBMSize plus (n+1) gaps; the left graph sits one gap in, the
            // right one a gap past the first graph.
            canvas.drawBitmap(GraphBitMapArray[n * 2], GraphBMSize / (q * 4), (float) (GraphBMSize * n + (GraphBMSize / (q * 4) * (n + 1))), paint);
            canvas.drawBitmap(GraphBitMapArray[n * 2 + 1], GraphBMSize / (q * 4) + GraphBMSize + GraphBMSize / (q * 4), (float) (GraphBMSize * n + (GraphBMSize / (q * 4) * (n + 1))), paint);
        }
        return RetBM;
    }
}
