/*
 * Turns two delimited text fields into styled text for display: @ separates sections, and within a
 * section # separates a heading from its numbered items. Each section starts with its number drawn
 * as an image, and each item gets a coloured "n. " prefix. Both getters build the same layout, and
 * getAttention also colours the section number black.
 */
package com.selrorix.galtenex.manager;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import com.selrorix.galtenex.R;
import com.selrorix.galtenex.ui.application.GaltenexApplication;

public class SingleContentHandler  {

	private String cs;

	private String attention;

	public SingleContentHandler(String cs, String attention) {
		this.cs = cs;
		this.attention = attention;
	}
	/**
	 * Example: "Fever#rest#fluids@Cough" yields "1  Fever\n  1. rest  2. fluids2  Cough\n". Items
	 * get no trailing line break, so the next section's number follows the last item directly.
	 * Null or empty input returns null.
	 */
	public SpannableStringBuilder getClinicalSignificance() {
		if (TextUtils.isEmpty(cs)){
			return null;
		}
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		String[] csArray = cs.split("@");
		for (int i = 0; i < csArray.length; i++) {
			String[] section = csArray[i].split("#");
			ImageSpan imageSpan = new ImageSpan(GaltenexApplication.getContext(), getDrawable(i));
			SpannableString ss = new SpannableString(String.valueOf(i+1));
			// The image span covers the digit text, so the image shows in its place while the text
			// still holds the number.
			ss.setSpan(imageSpan, 0, ss.length(), 0);
			SpannableString ss1 = new SpannableString("  ");
			ssb.append(ss).append(ss1);
			ssb.append(section[0]);
			ssb.append("\n");
			for (int j = 1; j < section.length; j++) {
				SpannableString smallSS = new SpannableString("  "+ String.valueOf(j) + ". ");
				smallSS.setSpan(new ForegroundColorSpan(GaltenexApplication.getContext().getResources().getColor(R.color.single_title)), 0, smallSS.length(), 0);
				ssb.append(smallSS).append(section[j]);
			}
		}
		return ssb;
	}
	public SpannableStringBuilder getAttention() {
		if (TextUtils.isEmpty(attention)){
			return null;
		}
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		String[] attentionArray = attention.split("@");
		for (int i = 0; i < attentionArray.length; i++) {
			String[] section = attentionArray[i].split("#");
			ImageSpan imageSpan = new ImageSpan(GaltenexApplication.getContext(), getDrawable(i));
			SpannableString ss = new SpannableString(String.valueOf(i+1));
			ss.setSpan(imageSpan, 0, ss.length(), 0);
			ss.setSpan(new ForegroundColorSpan(Color.BLACK),0,ss.length(),0);
			SpannableString ss1 = new SpannableString("  ");
			ssb.append(ss).append(ss1);
			ssb.append(section[0]);
			ssb.append("\n");
			for (int j = 1; j < section.length; j++) {
				SpannableString smallSS = new SpannableString("  "+ String.valueOf(j) + ". ");
				smallSS.setSpan(new ForegroundColorSpan(GaltenexApplication.getContext().getResources().getColor(R.color.single_title)), 0, smallSS.length(), 0);
				ssb.append(smallSS).append(section[j]);
			}
		}
		return ssb;
	}

	/**
	 * Indexes 0 to 3 map to the images for 1 to 4, and a fifth or later section falls back to the
	 * image for 1 while its text number keeps counting.
	 */
	private int getDrawable(int section) {
		int resource = R.drawable.number_1;
		switch (section){
			case 0:
				resource = R.drawable.number_1;
				break;
			case 1:
				resource = R.drawable.number_2;
				break;
			case 2:
				resource = R.drawable.number_3;
				break;
			case 3:
				resource = R.drawable.number_4;
				break;
			default:break;
		}
		return resource;
	}

}
