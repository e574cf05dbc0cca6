/*
 * Keeps a local highscore table in a private SharedPreferences file. Entries are stored under keys
 * "1" to COUNT as "name,mode,points" strings, and the last username is kept under a separate key.
 * The constructor reads the saved entries once into a list, while addToHighscore writes only to
 * preferences, so a new entry appears in the list only for a provider built afterwards.
 * getHighscoreItems sorts that list by points.
 */
package de.fenlerel.piardino.provider;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HighscoreProvider
{
	private static final String COUNT_KEY = "COUNT";
	private static final String PREFERENCE_KEY = "HIGHSCORE";
	private static final String LAST_USER = "LASTUSER";
	private Context context;
	private List<HighscoreItem> highscores;
	
	
	public HighscoreProvider(Context context)
	{
		this.context = context;
		highscores = new ArrayList<HighscoreProvider.HighscoreItem>();
		parseSavedHighscore();
		
	}
	
	
	
	private void parseSavedHighscore()
	{
		SharedPreferences prefs = context.getSharedPreferences(PREFERENCE_KEY, Context.MODE_PRIVATE);
		// With no COUNT stored, only key "1" is probed, and missing keys are skipped. A
		// non-numeric COUNT throws NumberFormatException. Mode and points are taken from the last
		// two commas, so a comma in a name is kept, but a comma in a mode shifts the fields.
		int count = Integer.parseInt(prefs.getString(COUNT_KEY, "1"));
		for(int i = 1; i <= count; i++)
		{
			String s = prefs.getString(i+"", null);
			if(s!= null)
			{
				int last = s.lastIndexOf(',');
				int mid = s.lastIndexOf(',', last - 1);
				highscores.add(new HighscoreItem(s.substring(0, mid), s.substring(mid + 1, last), s.substring(last + 1)));
			}
		}
	}
	
	
	public void addToHighscore(String username, String mode, String points)
	{
		SharedPreferences prefs = context.getSharedPreferences(PREFERENCE_KEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// With no COUNT stored, the first entry goes under key "1", which matches the "1" the
		// parser probes by default. Later calls take the next number, so COUNT "3" stores the
		// entry under "4".
		int count = Integer.parseInt(prefs.getString(COUNT_KEY, "0"))+1;
		editor.putString(COUNT_KEY, count+"");
		String scoreString = username+","+mode+","+points;
		System.out.println("ScoreString: "+scoreString);
		editor.putString(count+"", scoreString);
		editor.putString(LAST_USER, username);
		editor.commit();
	}
	
	public String getLastUser(String key)
	{
		SharedPreferences prefs = context.getSharedPreferences(PREFERENCE_KEY, Context.MODE_PRIVATE);
		// Returns the name from the latest addToHighscore, or an empty string if none was saved.
		return prefs.getString(LAST_USER, "");
	}
	
	public List<HighscoreItem> getHighscoreItems()
	{
		// Sorts the provider's own list in place on every call and returns it, so callers share
		// and can change that list.
		Collections.sort(highscores);
		return highscores;
	}
	
	
	
	
	
	
	public class HighscoreItem implements Comparable<HighscoreItem>
	{
		public String position;
		public String name;
		public String mode;
		public String points;
		
		public HighscoreItem(String name, String mode, String points)
		{
			this.name = name;
			this.mode = mode;
			this.points = points;
		}

		// Sorts descending by points
		@Override
		public int compareTo(HighscoreItem another)
		{
			// Points are parsed on each comparison, and a non-numeric points string throws
			// NumberFormatException. For example, 50 against 30 returns -1, which places 50 first.
			if(Integer.valueOf(this.points) < Integer.valueOf(another.points))
			return 1;
			else if(Integer.valueOf(this.points).equals(Integer.valueOf(another.points)))
			return 0;
			else
			return -1;
		}
	
		
	}
}
