/*
 * Breaks one paragraph into display lines. layoutLines reads margins, indent and spacing from
 * RunProperties, derives the first line's width and the other lines' width, then fills each line
 * chunk by chunk, one style run per chunk, measuring tabs, words and spaces until the width runs
 * out. Each line becomes a LineBuilder with its character counts, widths, height and baseline,
 * added through a LineCursor. A numbered bullet continues the counters of the previous bullet line
 * kept in this instance, so paragraphs must be laid out in order for numbering to come out right.
 */
package com.lanrobex.office.powerpoint.layout;

import com.lanrobex.office.powerpoint.format.BulletInfo;
import com.lanrobex.office.powerpoint.format.NoBullet;
import com.lanrobex.office.powerpoint.format.NumberedBullet;
import com.lanrobex.office.powerpoint.format.run.RunCursor;
import com.lanrobex.office.powerpoint.format.run.RunProperties;
import com.lanrobex.office.powerpoint.format.run.RunStyle;
import com.lanrobex.office.powerpoint.key.LineSpacing;
import com.lanrobex.office.powerpoint.model.ParagraphStyle;
import com.lanrobex.office.powerpoint.model.text.TextSource;
import com.lanrobex.office.powerpoint.view.line.BulletLine;
import com.lanrobex.office.powerpoint.view.line.LineBuilder;
import com.lanrobex.office.powerpoint.view.line.LineCursor;
import com.lanrobex.office.powerpoint.view.line.LineSource;
import com.lanrobex.office.powerpoint.view.measure.Measure;

/**
 * 单个段落的布局
 *
 */
final class LineLayout {
	Measure measure;
	TextSource text;
	float otherLineWidth;
	float availableWidth;

	private ParagraphStyle paragraph;
	/**
	 * startIndex and count cover the whole paragraph, so startIndex + count is where line breaking
	 * stops.
	 */
	int startIndex;
	int count;

	private RunProperties runs;
	private RunCursor cursor;

	private int leftMargin;
	private int rightMargin;
	private int firstLineIndent;

	/**
	 * The full width passed in, before margins and indents are taken off.
	 */
	int lineWidth;

	private int lineHeight;
	private int fullWidth;
	private int baseline;

	// 当前文本片段测量出的宽度
	private float runWidth;

	// 在一行的末尾，存在多少个不可见的空格字符
	private float trailingSpace;
	private int trailingSpaceChars;

	private float spacingBefore;
	private float spacingAfter;

	private int lineSpacingType;
	private float lineSpacingValue;
	
	private int spacingBeforeType;
	private int spacingAfterType;

	public boolean fitted;
	
	// 行首尚未放入内容时为 true，此时放不下的单词按字符断开
	private boolean breakable;

	LineLayout() {
		
	}


	/**
	 * Kept across calls so numbering continues from one paragraph to the next; it becomes null
	 * after a first line without bullet, so the next numbered bullet restarts at its startNumber.
	 */
	private BulletLine prevBulletLine = null;
	
	/**
	 * Breaks the charCount characters starting at lineStart into lines and adds one LineBuilder per
	 * line, beginning at position lineStart - charOfLine in lines.
	 */
	public final void layoutLines(LineSource lines, ParagraphStyle paragraph, RunStyle style, TextSource text, int charOfLine, int lineStart,
			int charCount, int lineWidth, Measure measure) {
		this.runs = new RunProperties(style);
		this.cursor = new RunCursor(style);
		this.paragraph = paragraph;
		this.startIndex = lineStart;
		this.lineWidth = lineWidth;
		this.measure = measure;
		this.text = text;
		this.fitted = false;

		this.count = charCount;
		// Positions runs at the paragraph's first character so the paragraph-level getters below
		// read that paragraph's settings.
		runs.init(text, lineStart);

		LineCursor lineCursor = lines.cursorAt(lineStart - charOfLine);

		this.lineSpacingType = runs.getLineSpacingType();
		int lineSpacingValue = runs.getLineSpacingValue();
		// Type 1 is a multiple stored scaled by 100000, so 150000 becomes 1.5; any other type is
		// an absolute amount converted by scaleOf.
		this.lineSpacingValue = lineSpacingType == 1 ? lineSpacingValue / 100000.0f : this.measure
				.scaleOf(lineSpacingValue);

		this.leftMargin = runs.getLeftMargin();
		this.rightMargin = runs.getRightMargin();
		this.firstLineIndent = runs.getFirstLineIndent();

		// availableWidth	减去全部间距后的可用宽度
		// otherLineWidth	不减去 firstLineIndent 的可用宽度
		this.availableWidth = lineWidth - this.measure.toPixels(this.leftMargin + this.rightMargin + this.firstLineIndent);
		// firstLineIndent therefore narrows only the first line, while rightMargin narrows every
		// line but is not part of the indent.
		this.otherLineWidth = lineWidth - this.measure.toPixels(this.leftMargin + this.rightMargin);

		// 可用宽度过小时缩减间距，保证最小宽度
		float minSize = this.measure.toPixels(16);
		// When lineWidth itself is not above minSize, the widths stay as computed even if below
		// the minimum.
		if (minSize < lineWidth) {

			// The first step drops rightMargin from both widths when either one is under the
			// minimum.
			if ((otherLineWidth < minSize || availableWidth < minSize) && rightMargin > 0) {
				otherLineWidth = lineWidth - this.measure.toPixels(leftMargin);
				availableWidth = lineWidth - this.measure.toPixels(leftMargin + firstLineIndent);
			}

			if (otherLineWidth < minSize) {
				otherLineWidth = minSize;
				// leftMargin is recomputed so that the remaining width comes back to minSize,
				// within the rounding of toUnits.
				leftMargin = this.measure.toUnits(lineWidth - minSize);
				if (firstLineIndent > 0) {
					availableWidth = lineWidth - this.measure.toPixels(leftMargin + firstLineIndent);
				}
			}

			if (availableWidth < minSize) {
				availableWidth = minSize;
				// firstLineIndent shrinks so that the first line also keeps minSize.
				firstLineIndent = (this.measure.toUnits(lineWidth - minSize) - leftMargin);
			}
		}
		
		// laidOut counts paragraph characters already placed; each pass builds one line.
		int laidOut = 0;
		boolean firstLine = true;
		while (laidOut < this.count) {
			LineBuilder line = new LineBuilder();
			// Seeks to the line's first character before its bullet settings are read.
			cursor.seek(this.text, this.runs, lineStart);
			// Bullets go only on the first line, and only when the paragraph has more than one
			// character.
			if (firstLine && count > 1) {
				BulletInfo bullet = runs.getBullet();
				BulletLine bulletLine = null;
				if (!(bullet instanceof NoBullet)) {
					bulletLine = new BulletLine();

					final int level = runs.getBulletLevel();
					if (bullet instanceof NumberedBullet) {
						final int startNumber = ((NumberedBullet) bullet).getStartNumber();
						// numbers[i] is the counter for level i, up to the line's own. Lower levels are copied
						// from the previous bullet line, and this level continues its count but
						// never drops below startNumber: previous {1, 3}, level 1, start 1 gives
						// {1, 4}.
						int[] numbers = new int[level + 1];
						if (prevBulletLine != null) {
							if (prevBulletLine.numbers == null) {
								numbers[level] = startNumber;
							} else {
								if (level <= prevBulletLine.numbers.length - 1) {
									System.arraycopy(prevBulletLine.numbers, 0, numbers, 0, level);
									numbers[level] = Math.max(startNumber, prevBulletLine.numbers[level] + 1);
								} else {
									System.arraycopy(prevBulletLine.numbers, 0, numbers, 0, prevBulletLine.numbers.length);
									numbers[level] = startNumber;
								}
							}
						} else {
							numbers[level] = startNumber;
						}
						bulletLine.numbers = numbers;
					}
				}

				prevBulletLine = bulletLine;

				if (prevBulletLine != null) {
					//计算Bullet长度
					line.setBulletLine(prevBulletLine);

					final float bulletWidth = LineSpacing.measureBullet(prevBulletLine, this.measure, runs);

					// The bullet width comes off the first line only and moves its start right
					// through firstLineIndent.
					availableWidth -= bulletWidth;
					firstLineIndent += this.measure.toUnits(bulletWidth);
				}
			}

			// 首行使用 availableWidth，其余行使用 otherLineWidth；indent 为行首偏移
			float maxWidth;
			int indentUnits;
			if (firstLine) {
				maxWidth = this.availableWidth;
				indentUnits = this.leftMargin + this.firstLineIndent;
			} else {
				maxWidth = this.otherLineWidth;
				indentUnits = this.leftMargin;
			}
			// indent is where the line's content starts; position adds it before asking runs for
			// the next tab stop.
			float indent = this.measure.toPixels(indentUnits);

			trailingSpaceChars = 0;
			trailingSpace = 0.0f;
			this.breakable = true;

			// lineEnd is the paragraph's end, not the line's; the chunk loop leaves earlier once a
			// chunk is only partly taken.
			int lineEnd = this.startIndex + this.count;
			int chunkStart = lineStart;
			float maxDescent = 0.0f;
			float totalWidth = 0.0f;
			float maxAscent = 0.0f;
			int charMeasured = 0;
			int chunkLength;

			// Each chunk is the rest of one style run clipped to the paragraph end, so it is
			// measured with a single style.
			for (; chunkStart < lineEnd; chunkStart += chunkLength) {
				cursor.seek(this.text, this.runs, chunkStart);

				// getRunEnd is treated as inclusive: a run ending at 19 with chunkStart 12 gives 8
				// characters.
				int runChars = cursor.getRunEnd() - chunkStart + 1;
				chunkLength = Math.min(runChars, lineEnd - chunkStart);
				cursor.applyStyle(this.measure, this.paragraph);
				CharSequence chars = this.text.slice(chunkStart, chunkLength);

				float remaining = maxWidth - totalWidth;
				float position = totalWidth + indent;
				int length = chars.length();
				// Per-chunk copy of breakable; it turns false once this chunk places something
				// with more text after it, and most exits write it back.
				boolean lineBreak = this.breakable;
				float width = 0.0f;
				int index = 0;

				// Each pass takes a tab, a run of spaces, or a word with the spaces after it; on
				// exit index is how many chunk characters fit and runWidth their width.
				chunk: while (true) {
					if (index < length) {
						if (chars.charAt(index) == '\t') {
							//特殊处理 \t
							float tabWidth = runs.nextTabStop(position + width, this.measure);
							int afterTab = index + 1;
							// tabWidth is added to the width so far, so tabEnd is the chunk width
							// up to the end of the tab.
							float tabEnd = tabWidth + width;
							// A fitting tab counts as visible, so trailing space restarts and only
							// the spaces and newlines after it are counted.
							if (tabEnd <= remaining) {
								trailingSpace = 0.0f;
								trailingSpaceChars = 0;
								if (afterTab < length) {
									lineBreak = false;
								}
								for (index = afterTab; index < length; index++) {
									char ch = chars.charAt(index);
									if (ch != ' ' && ch != '\n') {
										break;
									}
								}
								if (index > afterTab) {
									float wSpaces = this.measure.textMeasurer().measureText(chars, afterTab, index);
									trailingSpace += wSpaces;
									trailingSpaceChars += index - afterTab;
									width = wSpaces + tabEnd;
									continue;
								}
								width = tabEnd;
								index = afterTab;
								continue;
							}
							// With nothing on the line yet, an overflowing tab is still taken so
							// the line is not empty; if visible text follows its spaces, the chunk
							// ends there.
							if (lineBreak) {
								trailingSpace = 0.0f;
								trailingSpaceChars = 0;
								for (index = afterTab; index < length; index++) {
									char ch = chars.charAt(index);
									if (ch != ' ' && ch != '\n') {
										if (index > afterTab) {
											float wSpaces = this.measure.textMeasurer().measureText(chars, afterTab, index);
											trailingSpace += wSpaces;
											trailingSpaceChars += index - afterTab;
											tabEnd += wSpaces;
										} else {
											index = afterTab;
										}
										runWidth = tabEnd;
										this.breakable = lineBreak;
										break chunk;
									}
								}
								width = tabEnd;
								index = afterTab;
								continue;
							}
						} else {
							// 检查直到下一个空白字符为止的单词
							int wordEnd = index;
							while (wordEnd < length) {
								char ch = chars.charAt(wordEnd);
								if (ch == ' ' || ch == '\t' || ch == '\n') {
									break;
								}
								wordEnd++;
							}

							// No word here means index is on a space or newline; the whole run is
							// added as trailing space whether or not it fits.
							if (wordEnd <= index) {
								if (index < length) {
									lineBreak = false;
								}

								int spaceEnd;
								for (spaceEnd = index; spaceEnd < length; spaceEnd++) {
									char ch = chars.charAt(spaceEnd);
									if (ch != ' ' && ch != '\n') {
										break;
									}
								}

								if (spaceEnd > index) {
									final float wSpaces = this.measure.textMeasurer().measureText(chars, index, spaceEnd);
									trailingSpace += wSpaces;
									trailingSpaceChars += spaceEnd - index;
									width += wSpaces;
									index = spaceEnd;
								}
								continue;
							}

							// Once the chunk has gone past remaining, the word is not measured, so
							// wordWidth equals width.
							final float wordWidth = width
									+ (width <= remaining ? this.measure.textMeasurer().measureText(chars, index, wordEnd) : 0.0f);
							// The word fits: trailing space restarts and the spaces after it
							// become the new trailing space.
							if (wordWidth <= remaining) {
								trailingSpace = 0.0f;
								trailingSpaceChars = 0;
								if (wordEnd < length) {
									lineBreak = false;
								}
								for (index = wordEnd; index < length; index++) {
									char ch = chars.charAt(index);
									if (ch != ' ' && ch != '\n') {
										break;
									}
								}
								if (index > wordEnd) {
									float wSpace = this.measure.textMeasurer().measureText(chars, wordEnd, index);
									trailingSpace += wSpace;
									trailingSpaceChars += index - wordEnd;
									width = wSpace + wordWidth;
									continue;
								}
								width = wordWidth;
								index = wordEnd;
								continue;
							}
							if (lineBreak) {
								// 行首的单词放不下时，按字符断开
								float fitWidth = 0.0f;
								int next;
								// The first character is always kept so the line takes at least
								// one: with remaining 30 and characters 12 wide, index stops at 2
								// and fitWidth is 24.
								for (index = 0; index < wordEnd; index = next) {
									next = index + 1;
									float charsWidth = this.measure.textMeasurer().measureText(chars, index, next) + fitWidth;
									if (charsWidth > remaining && index > 0) {
										break;
									}
									fitWidth = charsWidth;
								}
								runWidth = fitWidth;
								break;
							}
						}
					}
					// Reached at the chunk end, or when a tab or word does not fit after earlier
					// content; index then stops before it, so it starts the next line.
					runWidth = width;
					this.breakable = lineBreak;
					break;
				}

				charMeasured += index;
				totalWidth += runWidth;
				// Metrics come from the font applied for this chunk, and only chunks that placed
				// characters raise them.
				if (index > 0) {
					maxAscent = Math.max(this.measure.textMeasurer().getAscent(), maxAscent);
					maxDescent = Math.max(this.measure.textMeasurer().getDescent(), maxDescent);
				}

				// A chunk not taken to its end means the line is full.
				if (index < chunkLength) {
					break;
				}
			}

			// 计算行高
			float fontHeight = maxDescent + maxAscent;
			float belowBaseline = fontHeight - maxAscent;
			float height;
			// With ascent 12 and descent 4: type 1 at 1.5 gives height 24 and keeps the baseline;
			// at 0.8 gives 12.8 and moves the baseline up to 8.8. Other types give max(value, 16)
			// with extra height above the text, so value 20 puts the baseline at 16.
			if (this.lineSpacingType == 1) {
				height = fontHeight * this.lineSpacingValue;
				if (this.lineSpacingValue < 1.0f) {
					maxAscent = height - belowBaseline;
				}
			} else {
				height = Math.max(this.lineSpacingValue, fontHeight);
				maxAscent = height - belowBaseline;
			}
			// Line height without space before, used for a percentage space after.
			float textHeight = height;

			// Space before applies to the first line only and pushes the baseline down by the same
			// amount, e.g. 0.5 on a 24-pixel line adds 12 to both.
			if (firstLine) {
				this.spacingBeforeType = runs.getSpacingBeforeType();
				int spacingBeforeValue = runs.getSpacingBeforeValue();
				this.spacingBefore = (this.spacingBeforeType == 1 ? spacingBeforeValue / 100000.0f
						: this.measure.scaleOf(spacingBeforeValue));

				float before;
				if (this.spacingBeforeType == 1) {
					// 百分比乘以行高
					before = this.spacingBefore * height;
				} else {
					before = this.spacingBefore;
				}
				height += before;
				maxAscent += before;
			}
			// chunkStart reaches lineEnd only when every chunk was fully taken, which happens only on
			// the paragraph's last line.
			if (chunkStart == lineEnd) {
				this.spacingAfterType = runs.getSpacingAfterType();
				int spacingAfterValue = runs.getSpacingAfterValue();
				this.spacingAfter = (spacingAfterType == 1 ? spacingAfterValue / 100000.0f
						: this.measure.scaleOf(spacingAfterValue));
				// A multiplier here applies to the line's own height, without the space before.
				height += this.spacingAfterType == 1 ? this.spacingAfter * textHeight : this.spacingAfter;
			}
			
			// Each value is padded then truncated: width 10.2 becomes 11, height 24.0 becomes 26,
			// baseline 12.6 becomes 14.
			this.fullWidth = (int) (totalWidth + 1.0);
			this.lineHeight = (int) (height + 2.0);
			this.baseline = (int) (maxAscent + 1.5);
			line.setCharCount(charMeasured);
			// Trailing spaces and newlines count toward the line's characters and fullWidth but
			// not its visible count and width.
			line.setVisibleCharCount(charMeasured - trailingSpaceChars);
			line.setLineHeight(lineHeight);
			int visibleWidth = (int) (totalWidth - trailingSpace + 1.0);
			line.setWidth(visibleWidth);
			line.setFullWidth(fullWidth);
			line.setBaseline(baseline);

			lineCursor.add(line);
			lineCursor.previous();
			lineCursor.next();
			lineCursor.setTotalWidth(visibleWidth);
			lineStart += charMeasured;
			laidOut += charMeasured;
			firstLine = false;
		}
		
		// Text and measure are released; runs, cursor and prevBulletLine stay until the next call.
		this.text = null;
		this.measure = null;
	}

}
