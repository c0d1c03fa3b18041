/*
 * Draws single-line outlined text by running TextView's onDraw twice per frame. The first pass
 * uses a wide stroke, fake bold and the stroke colour; the second draws the main colour on top
 * with no stroke. The XML constructors default to white text, while the three-argument one parses
 * both colours from strings. setM_bDrawSideLine(false) falls back to a single plain draw.
 */
package com.elraro.player.ui.view.playerseekbar.basic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import java.lang.reflect.Field;

public class NameTextView extends TextView {

	private int mainColor = 0;

	private int strokeColor = 0;

	public NameTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setSingleLine();
		mainColor = Color.WHITE;
		strokeColor = Color.parseColor("#945e00");
	}

	public NameTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setSingleLine();
		mainColor = Color.WHITE;
		strokeColor = Color.parseColor("#945e00");
	}

	/**
	 * The stroke colour comes first, then the text colour; Color.parseColor throws
	 * IllegalArgumentException for a string it cannot parse.
	 */
	public NameTextView(Context context, String strokeColor, String textColor) {
		super(context);
		this.setSingleLine();
		mainColor = Color.parseColor(textColor);
		this.strokeColor = Color.parseColor(strokeColor);
	}

	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
	}

	private TextPaint m_TextPaint;
	private boolean m_bDrawSideLine = true;

	@Override
	protected void onDraw(Canvas canvas) {

		// 如果不需要绘制边框的话 则交给基类
		if (!m_bDrawSideLine) {
			super.onDraw(canvas);
			return;
		}
		m_TextPaint = this.getPaint();
		// 获取TextPaint对象
		/*
		 * 下面的代码是利用一个TextView设置描边的关键代码
		 */
		setTextColorUseReflection(strokeColor);// 设置描边颜色
		m_TextPaint.setStrokeWidth(5); // 描边宽度
		m_TextPaint.setStyle(Paint.Style.FILL_AND_STROKE); // 描边种类
		m_TextPaint.setFakeBoldText(true); // 外层text采用粗体
		m_TextPaint.setShadowLayer(1, 0, 0, 0);// 字的阴影效果
		super.onDraw(canvas);

		// Paint settings persist between draws, so everything changed for the outline pass is
		// reset here before the fill pass.
		setTextColorUseReflection(mainColor);// 恢复TextView原来的字体颜色
		m_TextPaint.setStrokeWidth(0); // 描边宽度
		m_TextPaint.setStyle(Paint.Style.FILL_AND_STROKE); // 描边种类
		m_TextPaint.setFakeBoldText(false); // 内层text采用普通字体
		m_TextPaint.setShadowLayer(0, 0, 0, 0);// 字的阴影效果为无

		super.onDraw(canvas);
	}

	/* 使用反射来把变量中的字体颜色指定为指定的颜色 */
	private void setTextColorUseReflection(int color) {
		// TextView.onDraw sets the paint colour from its private mCurTextColor field, so that
		// field is overwritten as well. If reflection fails, the error is only printed and the
		// paint colour is still set.
		try {
			// 获取mCurTextColor的Field对象
			Field field = TextView.class.getDeclaredField("mCurTextColor");
			field.setAccessible(true); // 如果mCurTextColor声明为private,则设置值为true
			field.set(this, color); // 修改Field的值
			field.setAccessible(false); // 修改后修改回原来状态
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		this.m_TextPaint.setColor(color); // 直接使用paint修改TextView的颜色
	}

	/**
	 * Uses postInvalidate, so it may be called from a thread other than the UI thread.
	 */
	public void setM_bDrawSideLine(boolean drawSideLine) {
		this.m_bDrawSideLine = drawSideLine;
		postInvalidate();
	}

	/**
	 * Unlike setM_bDrawSideLine, these setters do not request a redraw, so a new colour appears
	 * only at the next draw.
	 */
	public void setStrokeColor(int strokeColor) {
		this.strokeColor = strokeColor;
	}

	public void setMainColor(int mainColor) {
		this.mainColor = mainColor;
	}
}
