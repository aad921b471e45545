// Stand-in for the Cocos2d-x engine's Java-to-script bridge (org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge),
// which runs a script line in the game's JavaScript engine. The engine is not rebuilt: this stand-in records
// each line the script is told, so the start command and the tests can print or read them.
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxJavascriptJavaBridge
{
	private static final List<String> evaluated = new ArrayList<String>();

	public static int evalString(String value)
	{
		synchronized (evaluated)
		{
			evaluated.add(value);
		}
		System.out.println("[script] " + value);
		return 0;
	}

	/** Every line the script was told so far, oldest first. */
	public static List<String> getEvaluated()
	{
		synchronized (evaluated)
		{
			return new ArrayList<String>(evaluated);
		}
	}

	public static void clear()
	{
		synchronized (evaluated)
		{
			evaluated.clear();
		}
	}
}
