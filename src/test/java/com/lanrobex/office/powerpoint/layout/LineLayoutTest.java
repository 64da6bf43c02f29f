package com.lanrobex.office.powerpoint.layout;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanrobex.office.powerpoint.format.BulletInfo;
import com.lanrobex.office.powerpoint.format.NoBullet;
import com.lanrobex.office.powerpoint.format.NumberedBullet;
import com.lanrobex.office.powerpoint.format.run.RunProperties;
import com.lanrobex.office.powerpoint.format.run.RunStyle;
import com.lanrobex.office.powerpoint.model.ParagraphStyle;
import com.lanrobex.office.powerpoint.model.text.TextSource;
import com.lanrobex.office.powerpoint.view.line.LineBuilder;
import com.lanrobex.office.powerpoint.view.line.LineSource;
import com.lanrobex.office.powerpoint.view.measure.Measure;
import com.lanrobex.office.powerpoint.view.measure.TextMeasurer;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LineLayoutTest {

    @Test
    public void breaksParagraphsIntoLinesWithBulletsNumberingAndSpacing() {
        // 10 px per character at the default size; the box is 120 px wide.
        Body body = new Body("alpha beta gamma delta\nfirst\nsecond\n");
        body.props(1)[RunProperties.LINE_SPACING_VALUE] = 150000;
        body.bullets.set(1, new NumberedBullet(1));
        body.bullets.set(2, new NumberedBullet(1));
        List<LineBuilder> lines = body.layout(120, new Mono(1));

        assertEquals(4, lines.size());
        // "alpha beta " then "gamma delta\n": the spaces count but are not visible.
        assertEquals(11, lines.get(0).getCharCount());
        assertEquals(10, lines.get(0).getVisibleCharCount());
        assertEquals(12, lines.get(1).getCharCount());
        assertEquals(11, lines.get(1).getVisibleCharCount());
        assertTrue(lines.get(0).getWidth() < 110);
        assertNull(lines.get(0).getBulletLine());
        // Font height 10 px: single spacing gives 10 (+2), 1.5 lines give 15 (+2).
        assertEquals(12, lines.get(0).getLineHeight());
        assertEquals(17, lines.get(2).getLineHeight());
        // The numbered paragraphs count on: 1., 2.
        assertArrayEquals(new int[] {1}, lines.get(2).getBulletLine().numbers);
        assertArrayEquals(new int[] {2}, lines.get(3).getBulletLine().numbers);
        assertTrue(body.source.getTotalWidth() >= 110);
    }

    @Test
    public void numberingKeepsParentCountersAcrossLevelsAndRestartsAfterAPlainParagraph() {
        Body body = new Body("one\ntwo\nsub\nsub\nthree\nplain\nagain\n");
        int[] levels = {0, 0, 1, 1, 0, 0, 0};
        for (int i = 0; i < levels.length; i++) {
            body.bullets.set(i, new NumberedBullet(1));
            body.props(i)[RunProperties.BULLET_LEVEL] = levels[i];
        }
        body.bullets.set(5, new NoBullet());
        List<LineBuilder> lines = body.layout(300, new Mono(1));

        assertArrayEquals(new int[] {1}, lines.get(0).getBulletLine().numbers);
        assertArrayEquals(new int[] {2}, lines.get(1).getBulletLine().numbers);
        assertArrayEquals(new int[] {2, 1}, lines.get(2).getBulletLine().numbers);
        assertArrayEquals(new int[] {2, 2}, lines.get(3).getBulletLine().numbers);
        assertArrayEquals(new int[] {3}, lines.get(4).getBulletLine().numbers);
        assertNull(lines.get(5).getBulletLine());
        assertArrayEquals(new int[] {1}, lines.get(6).getBulletLine().numbers);
    }

    @Test
    public void bulletNarrowsTheFirstLineAndShiftsItsTabStops() {
        // 2 px per unit; tab stops every 40 units = 80 px. The bullet "• " is 20 px wide, so "a"
        // ends at 30 px, its tab runs to 80 px and "bb " to 110 px; "cc" goes to the next line.
        Body body = new Body("a\tbb cc\n");
        body.bullets.set(0, new BulletInfo("•"));
        List<LineBuilder> lines = body.layout(120, new Mono(2));

        assertEquals(2, lines.size());
        assertEquals(5, lines.get(0).getCharCount());
        assertTrue(lines.get(0).getWidth() >= 80 && lines.get(0).getWidth() <= 82);
    }

    @Test
    public void wordsAreBrokenOnlyWhenTheyFillAWholeLineAndAFullLineTakesNoMore() {
        Body body = new Body("abcdefghijklmn op\nalpha beta gamma\n");
        List<LineBuilder> lines = body.layout(110, new Mono(1));

        // A word wider than the box is broken by characters; a filled line takes no further word.
        assertEquals(11, lines.get(0).getCharCount());
        assertEquals(7, lines.get(1).getCharCount());
        assertEquals(11, lines.get(2).getCharCount());
        assertEquals(6, lines.get(3).getCharCount());
    }

    @Test
    public void spaceBeforeAndAfterScaleTheLineHeightOrAddAbsoluteSpace() {
        Body body = new Body("one\ntwo\n");
        // Half a line before and after the first paragraph: 10 + 5 + 5.
        body.props(0)[RunProperties.SPACING_BEFORE_TYPE] = 1;
        body.props(0)[RunProperties.SPACING_BEFORE_VALUE] = 50000;
        body.props(0)[RunProperties.SPACING_AFTER_TYPE] = 1;
        body.props(0)[RunProperties.SPACING_AFTER_VALUE] = 50000;
        // An absolute line height of 24 px and 6 px after the second paragraph.
        body.props(1)[RunProperties.LINE_SPACING_TYPE] = 0;
        body.props(1)[RunProperties.LINE_SPACING_VALUE] = 2400;
        body.props(1)[RunProperties.SPACING_AFTER_VALUE] = 600;
        List<LineBuilder> lines = body.layout(200, new Mono(1));

        assertEquals(22, lines.get(0).getLineHeight());
        // The baseline sits below the space before: 5 + 8.
        assertEquals(14, lines.get(0).getBaseline());
        assertEquals(32, lines.get(1).getLineHeight());
    }

    /**
     * A text body of paragraphs ended by '\n', one format run each, with per-paragraph properties
     * and bullets; the default font is 10 px.
     */
    private static final class Body implements TextSource, RunStyle, ParagraphStyle {
        final String chars;
        final List<int[]> props = new ArrayList<int[]>();
        final List<BulletInfo> bullets = new ArrayList<BulletInfo>();
        final LineSource source = new LineSource();

        Body(String chars) {
            this.chars = chars;
            for (int i = 0; i < chars.length(); i++) {
                if (chars.charAt(i) == '\n') {
                    int[] p = new int[12];
                    p[RunProperties.LINE_SPACING_TYPE] = 1;
                    p[RunProperties.LINE_SPACING_VALUE] = 100000;
                    p[RunProperties.TAB_SIZE] = 40;
                    p[RunProperties.BULLET_SIZE] = 1000;
                    props.add(p);
                    bullets.add(new NoBullet());
                }
            }
        }

        int[] props(int paragraph) {
            return props.get(paragraph);
        }

        private int paragraphOf(int index) {
            int n = 0;
            for (int i = 0; i < index; i++) {
                if (chars.charAt(i) == '\n') {
                    n++;
                }
            }
            return n;
        }

        /**
         * Lays out every paragraph with one LineLayout, as a text body would, and returns the lines.
         */
        List<LineBuilder> layout(int lineWidth, Measure measure) {
            LineLayout layout = new LineLayout();
            int start = 0;
            for (int end; (end = chars.indexOf('\n', start)) >= 0; start = end + 1) {
                layout.layoutLines(source, this, this, this, 0, start, end + 1 - start, lineWidth, measure);
            }
            List<LineBuilder> lines = new ArrayList<LineBuilder>();
            for (Iterator it = source.getLines().iterator(); it.hasNext();) {
                lines.add((LineBuilder) it.next());
            }
            return lines;
        }

        @Override
        public CharSequence slice(int start, int length) {
            return chars.substring(start, start + length);
        }

        @Override
        public int getParagraphValue(TextSource text, int index, int key) {
            return props.get(paragraphOf(index))[key];
        }

        @Override
        public BulletInfo getBullet(TextSource text, int index) {
            return bullets.get(paragraphOf(index));
        }

        @Override
        public int getRunEnd(TextSource text, int index) {
            return chars.indexOf('\n', index);
        }

        @Override
        public int getFontSize(TextSource text, int index) {
            return 0;
        }

        @Override
        public int getFontSize() {
            return 1000;
        }
    }

    /**
     * A monospace font: every character is as wide as the font size, ascent 0.8 and descent 0.2
     * of it; one unit is pxPerUnit px and sizes are hundredths of a px.
     */
    private static final class Mono implements Measure, TextMeasurer {
        final float pxPerUnit;
        float size;

        Mono(float pxPerUnit) {
            this.pxPerUnit = pxPerUnit;
        }

        @Override
        public float toPixels(int units) {
            return units * pxPerUnit;
        }

        @Override
        public int toUnits(float px) {
            return Math.round(px / pxPerUnit);
        }

        @Override
        public float scaleOf(int value) {
            return value / 100f;
        }

        @Override
        public TextMeasurer textMeasurer() {
            return this;
        }

        @Override
        public void setTextSize(float px) {
            size = px;
        }

        @Override
        public float measureText(CharSequence s, int start, int end) {
            return (end - start) * size;
        }

        @Override
        public float getAscent() {
            return 0.8f * size;
        }

        @Override
        public float getDescent() {
            return 0.2f * size;
        }
    }
}
