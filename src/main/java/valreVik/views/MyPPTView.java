/*
 * Reads a .ppt file's slides into plain title and body strings on a worker thread, then draws the
 * current one on a centred 4:3 white page. loadPPT fills slides and failure on the UI thread, and
 * it sets documentReady from the worker. navigateTo, next and prev check documentReady and the
 * slide range before they change currentSlideNumber. showPage keeps the "n/m" TextView in step and
 * triggers onDraw, which reads the same fields to pick the text and the corner marks.
 */
package valreVik.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import org.apache.poi.hslf.usermodel.HSLFSlide;
import org.apache.poi.hslf.usermodel.HSLFSlideShow;
import org.apache.poi.hslf.usermodel.HSLFTextParagraph;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the slides of a PowerPoint (.ppt) file one at a time, each as a plain page with its title
 * and its text (read with Apache POI's HSLF; pictures and layout are not drawn). Slides are
 * numbered from 0 in currentSlideNumber; the page TextView shows "n/m" counted from 1. The next
 * and previous images mark the page's corners when there is a slide that way.
 */
public class MyPPTView extends View {
    /**
     * Index into slides, from 0. loadPPT resets it to 0, and after that only navigateTo changes
     * it, each time to a valid index.
     */
    public int currentSlideNumber;
    /**
     * Volatile because the worker thread writes it and the UI thread reads it in navigateTo.
     */
    public volatile boolean documentReady;

    /**
     * Each entry is {title, body} from slideText. The list is replaced as a whole on the UI thread
     * and is never modified afterwards.
     */
    private volatile List<String[]> slides = new ArrayList<>();
    /**
     * Non-null only after a failed read. onDraw then shows it in place of any slide.
     */
    private String failure;
    private TextView pageText;
    private Drawable nextImage;
    private Drawable prevImage;

    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint titlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint bodyPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    public MyPPTView(Context context) {
        this(context, null);
    }

    public MyPPTView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pagePaint.setColor(Color.WHITE);
        titlePaint.setColor(Color.parseColor("#222222"));
        titlePaint.setTypeface(Typeface.DEFAULT_BOLD);
        bodyPaint.setColor(Color.parseColor("#444444"));
    }

    /**
     * Returns this so the two image setters can be chained. The image is drawn only while a later
     * slide exists.
     */
    public MyPPTView setNext_img(int resId) {
        nextImage = ContextCompat.getDrawable(getContext(), resId);
        return this;
    }

    public MyPPTView setPrev_img(int resId) {
        prevImage = ContextCompat.getDrawable(getContext(), resId);
        return this;
    }

    /**
     * Refreshes at once, so a TextView attached after loading still shows the current "n/m".
     */
    public void setTv_page(TextView pageText) {
        this.pageText = pageText;
        showPage();
    }

    /**
     * Reads the file's slides on a worker thread, then shows the first one. documentReady turns
     * true once the slides can be shown and moved through.
     */
    public void loadPPT(final Activity activity, final String path) {
        // Cleared first so no navigation happens while a new file is being read. The old slides
        // stay on screen until the UI thread swaps them.
        documentReady = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<String[]> read = new ArrayList<>();
                String error = null;
                // Any exception, whatever it is, becomes the single failure message. The stream is
                // closed either way.
                try (InputStream in = new FileInputStream(path)) {
                    HSLFSlideShow show = new HSLFSlideShow(in);
                    for (HSLFSlide slide : show.getSlides()) {
                        read.add(slideText(slide));
                    }
                } catch (Exception e) {
                    error = "无法读取该文件";
                }
                final String readError = error;
                // The fields are assigned on the UI thread because onDraw reads them there.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        slides = read;
                        failure = readError;
                        currentSlideNumber = 0;
                        showPage();
                    }
                });
                // Stays false after a failure, so navigateTo refuses every move and only the error
                // is shown.
                if (readError == null) {
                    documentReady = true;
                }
            }
        }).start();
    }

    /**
     * {title, text of the other boxes}; the title is "" when the slide has none.
     */
    private static String[] slideText(HSLFSlide slide) {
        // Trimmed so it can be compared with the trimmed box text below.
        String title = slide.getTitle() == null ? "" : slide.getTitle().trim();
        StringBuilder body = new StringBuilder();
        boolean titleSkipped = false;
        for (List<HSLFTextParagraph> box : slide.getTextParagraphs()) {
            String text = HSLFTextParagraph.getText(box).trim();
            if (text.isEmpty()) {
                continue;
            }
            // Only the first box equal to the title is dropped. For example, title "Plan" with
            // boxes "Plan", "Step 1", "Plan" gives the body "Step 1\nPlan".
            if (!titleSkipped && text.equals(title)) {
                titleSkipped = true;
                continue;
            }
            if (body.length() > 0) {
                body.append('\n');
            }
            body.append(text);
        }
        return new String[]{title, body.toString()};
    }

    public boolean next() {
        return navigateTo(currentSlideNumber + 1);
    }

    public boolean prev() {
        return navigateTo(currentSlideNumber - 1);
    }

    /**
     * Shows slide number (from 0); false, and nothing changes, when there is no such slide.
     */
    public boolean navigateTo(int number) {
        // Also false for the slide already shown, so there is no needless redraw. With 5 slides on
        // index 4, next() asks for 5, which fails because 5 >= 5.
        if (!documentReady || number < 0 || number >= slides.size() || number == currentSlideNumber) {
            return false;
        }
        currentSlideNumber = number;
        showPage();
        return true;
    }

    private void showPage() {
        if (pageText != null) {
            // Index 2 of 5 shows "3/5". The text is empty while no slides are loaded.
            pageText.setText(slides.isEmpty() ? "" : (currentSlideNumber + 1) + "/" + slides.size());
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.parseColor("#333333"));
        int w = getWidth();
        int h = getHeight();
        // Before layout the size is 0, and there is nothing to scale the page to.
        if (w == 0 || h == 0) {
            return;
        }
        // A 4:3 page as large as fits, centred.
        float pageW = Math.min(w * 0.96f, h * 0.96f * 4 / 3);
        float pageH = pageW * 3 / 4;
        RectF page = new RectF((w - pageW) / 2, (h - pageH) / 2, (w + pageW) / 2, (h + pageH) / 2);
        canvas.drawRect(page, pagePaint);
        // The padding is 6% of the page width, 55.3 px in the example, so the text wraps at 811
        // px.
        float pad = pageW * 0.06f;
        int textWidth = (int) (pageW - 2 * pad);
        String title;
        String body;
        // Empty slides with no failure reads as still opening. A file that has no slides keeps
        // showing that text too.
        if (failure != null) {
            title = failure;
            body = "";
        } else if (slides.isEmpty()) {
            title = "正在打开…";
            body = "";
        } else {
            String[] slide = slides.get(currentSlideNumber);
            title = slide[0];
            body = slide[1];
        }
        // Text scales with the page: 691.2 high gives a title of about 55 px and body text of
        // about 35 px.
        titlePaint.setTextSize(pageH * 0.08f);
        bodyPaint.setTextSize(pageH * 0.05f);
        // The translates are undone by restore, so the corner images below use view coordinates.
        canvas.save();
        canvas.translate(page.left + pad, page.top + pad);
        StaticLayout titleLayout = new StaticLayout(title, titlePaint, textWidth, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
        titleLayout.draw(canvas);
        // The body starts below the title's wrapped height plus half a padding.
        canvas.translate(0, titleLayout.getHeight() + pad / 2);
        new StaticLayout(body, bodyPaint, textWidth, Layout.Alignment.ALIGN_NORMAL, 1.2f, 0f, false).draw(canvas);
        canvas.restore();
        // Each mark is a square 6% of the page height on a side, inset half a mark from the page's
        // bottom corner. Example: 41 px square, x from 99 to 140.
        int mark = (int) (pageH * 0.06f);
        if (prevImage != null && currentSlideNumber > 0) {
            prevImage.setBounds((int) page.left + mark / 2, (int) page.bottom - mark * 3 / 2,
                    (int) page.left + mark * 3 / 2, (int) page.bottom - mark / 2);
            prevImage.draw(canvas);
        }
        if (nextImage != null && currentSlideNumber < slides.size() - 1) {
            nextImage.setBounds((int) page.right - mark * 3 / 2, (int) page.bottom - mark * 3 / 2,
                    (int) page.right - mark / 2, (int) page.bottom - mark / 2);
            nextImage.draw(canvas);
        }
    }
}
