/*
 * One filter step whose template format turns into a filter string using the current value, with
 * bias and gain serving only to pick the path. reset returns value to the one given at
 * construction. Editable items get their template later, through setTemplate or setFaceParam, and
 * format returns it unformatted.
 */
package com.BribeNor.BeautyCamera_ShowYourSelfie.filter;

import android.text.TextUtils;

import com.BribeNor.BeautyCamera_ShowYourSelfie.R;
import com.BribeNor.BeautyCamera_ShowYourSelfie.SelfieApp;

public class FilterItem {
	private String template;
	public String label; 	
	public int type;
	public float value;
	public float intensity;
	public float defaultValue;
	
	public float bias;
	public float gain;

	public boolean editable;

	public boolean enabled = true;
	public boolean visible;
	
	public FilterItem(int type,String label,String template, float value, float bias, float gain) {
		this.type = type;
		this.label = label;
		this.template = template;
		this.defaultValue = this.value = value;
		this.bias = bias;
		this.gain = gain;
	}
	
	public FilterItem(int type,String label,String template, boolean enabled, boolean visibility) {
		this(type, label, template, 0.0f,0.0f,0.0f);
		this.enabled = enabled;
		this.visible = visibility;
	}
	
	public FilterItem(int type,String label, boolean editable) {
		this(type, label, null, 1.0f,0.0f,1.0f);
		this.editable = editable;
	}
	
	public String format() {
		if (template== null) return "";
		// The template is returned as is for editable items and for items whose default value,
		// bias and gain are all zero, which is the case for every item built with the
		// enabled/visibility constructor.
		if (editable ||(defaultValue ==0 && bias == 0 && gain == 0)) return template;
		// A template containing the vignette1 string gets two arguments: 1.0 while value is still
		// the default, otherwise 0.3, followed by value. This reads SelfieApp.instance, so that
		// instance must be set first.
		if (template.contains(SelfieApp.instance.getResources().getString(R.string.vignette1))) {
			if (value == defaultValue){
				return String.format(template, 1.0f,value);
			}else{
				return String.format(template, 0.3f,value);
			}
		}
		return String.format(template, value);
	}
	
	public void reset() {
		this.value = this.defaultValue; 
	}
	
	public void setTemplate(String template) {
		if (editable) this.template = template;
	}

	public void setFaceParam(String faceParam) {
		if (editable) {
			// An empty or null faceParam is stored unchanged. Otherwise it is appended after the
			// fixed beautify prefix.
			this.template = TextUtils.isEmpty(faceParam) ? faceParam : "@beautify face 1 480 640 " + faceParam;
		}
	}

}
