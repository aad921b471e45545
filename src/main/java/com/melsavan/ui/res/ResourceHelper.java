/*
 * Resolves resource IDs by type and name in the application's package, and turns string names into
 * text. Every lookup goes through getResourceId, which checks its arguments first. For string
 * lookups only, it also applies the shared static language to the resources' configuration, so the
 * text comes back in that locale.
 */
package com.melsavan.ui.res;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.melsavan.utils.Logger;

import java.util.Locale;

public final class ResourceHelper
{
	/**
	 * Shared by all callers. When non-empty, each string lookup switches the resources' locale to
	 * it, and that switch stays in effect for later lookups of any type.
	 */
	public static String language;

	public static int getId(Context context, String name)
	{
		return getResourceId(context, "id", name);
	}

	private static int getResourceId(Context context, String type,
			String name)
	{
		// A blank type or name is also reported as a NullPointerException.
		if (context == null)
			throw new NullPointerException("the context is null");
		if ((type == null) || (type.trim().length() == 0))
			throw new NullPointerException("the type is null or empty");
		if ((name == null) || (name.trim().length() == 0))
			throw new NullPointerException("the attrNme is null or empty");
		Resources resources = context.getResources();
		// Apply the configured language before resolving string resources
		if ((type.equals("string")) && (!TextUtils.isEmpty(language)))
		{
			Configuration configuration = resources.getConfiguration();
			DisplayMetrics displayMetrics = resources.getDisplayMetrics();
			Locale locale;
			// A tag such as "pt-BR" or "pt_BR" becomes language "pt" and country "BR"; a bare "pt"
			// sets only the language.
			if (language.contains("-"))
			{
				String[] parts = language.split("-");
				locale = new Locale(parts[0], parts[1]);
			}
			else if (language.contains("_"))
			{
				String[] parts = language.split("_");
				locale = new Locale(parts[0], parts[1]);
			}
			else
			{
				locale = new Locale(language);
			}
			Logger.info("语言：" + language);
			configuration.locale = locale;
			resources.updateConfiguration(configuration,
					displayMetrics);
		}
		// getIdentifier returns 0 when no resource of that name and type exists.
		return resources.getIdentifier(name, type,
				context.getApplicationContext().getPackageName());
	}

	public static int getStringId(Context context, String name)
	{
		return getResourceId(context, "string", name);
	}

	public static int getLayoutId(Context context, String name)
	{
		return getResourceId(context, "layout", name);
	}

	public static int getStyleId(Context context, String name)
	{
		return getResourceId(context, "style", name);
	}

	public static int getDrawableId(Context context, String name)
	{
		return getResourceId(context, "drawable", name);
	}

	public static int getDimenId(Context context, String name)
	{
		return getResourceId(context, "dimen", name);
	}

	/**
	 * A name with no match yields ID 0, which getString rejects with Resources.NotFoundException.
	 */
	public static String getString2(Context context, String name)
	{
		return context.getResources().getString(
				getResourceId(context, "string", name));
	}

	public static String getString(Context context, String name)
	{
		return getString2(context, name);
	}

	public static String getStringValue(Context context, String name)
	{
		return getString2(context, name);
	}
}
