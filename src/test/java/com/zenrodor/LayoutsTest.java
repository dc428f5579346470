package com.zenrodor;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Every layout the code inflates holds each view the code looks up in it, of the class the code
 * casts it to. layout-views.txt lists them as "layout id Class", read off the code.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

	@Test
	public void everyLookedUpViewIsThereWithItsClass() throws Exception {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		LayoutInflater inflater = LayoutInflater.from(a);
		List<String> wrong = new ArrayList<String>();
		BufferedReader in = new BufferedReader(new InputStreamReader(getClass().getResourceAsStream("/layout-views.txt"), "UTF-8"));
		String line;
		String inflated = null;
		View root = null;
		while ((line = in.readLine()) != null) {
			String[] f = line.split(" ");
			if (!f[0].equals(inflated)) {
				inflated = f[0];
				String name = f[0].startsWith("xml.") ? f[0].substring(4) : f[0];
				int id = a.getResources().getIdentifier(name, "layout", "com.zenrodor");
				if (id == 0) {
					id = a.getResources().getIdentifier(name, "xml", "com.zenrodor");
				}
				// a <merge> layout is inflated into a parent, as its code does
				root = new android.widget.LinearLayout(a);
				inflater.inflate(id, (android.view.ViewGroup) root, true);
			}
			View v = root.findViewById(R.id.class.getField(f[1]).getInt(null));
			if (v == null || !isA(v.getClass(), f[2])) {
				wrong.add(line + " -> " + (v == null ? "missing" : v.getClass().getSimpleName()));
			}
		}
		assertTrue(wrong.toString(), wrong.isEmpty());
	}

	private static boolean isA(Class<?> c, String simpleName) {
		for (; c != null; c = c.getSuperclass()) {
			if (c.getSimpleName().equals(simpleName)) {
				return true;
			}
		}
		return false;
	}
}
