// Stand-in for the device's PDF writer (android.graphics.pdf.PdfDocument), which has no native
// document under Robolectric. A Robolectric shadow, listed under shadows= in
// src/test/resources/robolectric.properties, so the tests and the start use it. Each page is
// drawn on a bitmap of the page's size; writeTo writes one PDF page a finished page, holding that
// bitmap as an image (blank where the graphics mode does not draw). Only what makePDF reaches.
package uk.org.torvino.businessplanbuilder.stubs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.DeflaterOutputStream;

@Implements(PdfDocument.class)
public class ShadowPdfDocument {

    /** A finished page: its size and its pixels as deflated RGB rows. */
    private static final class FinishedPage {
        final int width;
        final int height;
        final byte[] image;

        FinishedPage(int width, int height, byte[] image) {
            this.width = width;
            this.height = height;
            this.image = image;
        }
    }

    private final List<FinishedPage> finished = new ArrayList<>();
    private Bitmap currentBitmap;
    private boolean closed;

    @Implementation
    protected void __constructor__() {
        // no native document
    }

    @Implementation
    protected PdfDocument.Page startPage(PdfDocument.PageInfo pageInfo) {
        if (closed) throw new IllegalStateException("document is closed!");
        if (currentBitmap != null) throw new IllegalStateException("Previous page not finished!");
        currentBitmap = Bitmap.createBitmap(pageInfo.getPageWidth(), pageInfo.getPageHeight(), Bitmap.Config.ARGB_8888);
        return ReflectionHelpers.callConstructor(PdfDocument.Page.class,
                ClassParameter.from(Canvas.class, new Canvas(currentBitmap)),
                ClassParameter.from(PdfDocument.PageInfo.class, pageInfo));
    }

    /**
     * Unlike PdfDocument, which throws when the page is null, not the current page or already
     * finished, this stub ignores its page argument and rasterizes whatever bitmap startPage made;
     * called with no page started, currentBitmap is null and getWidth throws a
     * NullPointerException instead.
     */
    @Implementation
    protected void finishPage(PdfDocument.Page page) throws IOException {
        if (closed) throw new IllegalStateException("document is closed!");
        int width = currentBitmap.getWidth();
        int height = currentBitmap.getHeight();
        int[] pixels = new int[width * height];
        currentBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        currentBitmap = null;
        ByteArrayOutputStream deflated = new ByteArrayOutputStream();
        try (DeflaterOutputStream out = new DeflaterOutputStream(deflated)) {
            byte[] rgb = new byte[width * 3];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    int p = pixels[y * width + x];
                    int a = p >>> 24;
                    // composed over white paper
                    rgb[x * 3] = (byte) (((p >> 16 & 0xff) * a + 255 * (255 - a)) / 255);
                    rgb[x * 3 + 1] = (byte) (((p >> 8 & 0xff) * a + 255 * (255 - a)) / 255);
                    rgb[x * 3 + 2] = (byte) (((p & 0xff) * a + 255 * (255 - a)) / 255);
                }
                out.write(rgb);
            }
        }
        finished.add(new FinishedPage(width, height, deflated.toByteArray()));
    }

    /**
     * Unlike PdfDocument, whose output keeps drawn text and shapes as vector content, every page
     * here becomes only a deflated 8-bit RGB image, so no text in the written file can be selected
     * or extracted.
     */
    @Implementation
    protected void writeTo(OutputStream out) throws IOException {
        if (closed) throw new IllegalStateException("document is closed!");
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        List<Integer> offsets = new ArrayList<>();
        int pageCount = finished.size();
        write(pdf, "%PDF-1.4\n");
        // objects: 1 catalog, 2 page tree, then for page i: 3+3i page, 4+3i content, 5+3i image
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pageCount; i++) kids.append(3 + 3 * i).append(" 0 R ");
        object(pdf, offsets, "<< /Type /Catalog /Pages 2 0 R >>");
        object(pdf, offsets, "<< /Type /Pages /Kids [" + kids + "] /Count " + pageCount + " >>");
        for (int i = 0; i < pageCount; i++) {
            FinishedPage page = finished.get(i);
            int n = 3 + 3 * i;
            object(pdf, offsets, "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + page.width + " " + page.height
                    + "] /Contents " + (n + 1) + " 0 R /Resources << /XObject << /Im0 " + (n + 2) + " 0 R >> >> >>");
            byte[] content = ("q " + page.width + " 0 0 " + page.height + " 0 0 cm /Im0 Do Q\n").getBytes(StandardCharsets.US_ASCII);
            stream(pdf, offsets, "<< /Length " + content.length + " >>", content);
            stream(pdf, offsets, "<< /Type /XObject /Subtype /Image /Width " + page.width + " /Height " + page.height
                    + " /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /FlateDecode /Length " + page.image.length + " >>", page.image);
        }
        int xref = pdf.size();
        write(pdf, "xref\n0 " + (offsets.size() + 1) + "\n0000000000 65535 f \n");
        for (int offset : offsets) write(pdf, String.format("%010d 00000 n \n", offset));
        write(pdf, "trailer\n<< /Size " + (offsets.size() + 1) + " /Root 1 0 R >>\nstartxref\n" + xref + "\n%%EOF\n");
        pdf.writeTo(out);
    }

    @Implementation
    protected void close() {
        closed = true;
        finished.clear();
    }

    private static void object(ByteArrayOutputStream pdf, List<Integer> offsets, String body) throws IOException {
        offsets.add(pdf.size());
        write(pdf, (offsets.size()) + " 0 obj\n" + body + "\nendobj\n");
    }

    private static void stream(ByteArrayOutputStream pdf, List<Integer> offsets, String dictionary, byte[] data) throws IOException {
        offsets.add(pdf.size());
        write(pdf, (offsets.size()) + " 0 obj\n" + dictionary + "\nstream\n");
        pdf.write(data);
        write(pdf, "\nendstream\nendobj\n");
    }

    private static void write(ByteArrayOutputStream pdf, String text) throws IOException {
        pdf.write(text.getBytes(StandardCharsets.ISO_8859_1));
    }
}
