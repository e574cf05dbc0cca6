/*
 * Keeps per-plant reminder flags, locations and notes, and the preferred reminder days and time.
 * It stores them with Java serialization in the app's private file store and schedules the one
 * reminder alarm. A per-language singleton loads the saved preferences when it is built. Every
 * per-plant change rewrites that plant's "<id>extra" record through storeSettings, while the
 * preference setters update an in-memory map, SharedPreferences and the "prefs" file. The inner
 * PlantReminderProvider fetches care dates asynchronously and then sets a wake-up alarm that
 * starts NotificationService.
 */
package de.fenlerel.piardino.provider;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import de.fenlerel.webservice.model.PlantCare;
import de.fenlerel.webservice.model.PlantReminder;
import de.fenlerel.webservice.model.PlantSearchItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MyPlantsHandler {

    private static final String TAG = "MyPlantsHandler";

    /**
     * Holds the preference values as strings keyed by the three key fields, so day 3 is stored as
     * "3". The getters parse them back and fill in a default for a missing or empty entry on first
     * read.
     */
    public Map<String, String> preferences = new HashMap<String, String>();

    private String preferredDay1Key = "preferredDay1";
    private String preferredDay2Key = "preferredDay2";
    private String preferredTimeKey = "preferredTime";

    /**
     * Defaults written by the getters when no value was loaded: day 0, day 1 and noon. setAlarms
     * uses only the hour of the time.
     */
    private int defaultPreferredDay1 = 0;
    private int defaultPreferredDay2 = 1;
    private String defaultPreferredTime = "12:00";

    /**
     * SharedPreferences key for the day-and-hour stamp of the last same-day entry that setAlarms
     * accepted; see getTodayReminded for the stamp format.
     */
    private final String PLANT_REMINDER_TODAY_KEY = "PlantReminderToday";

    /**
     * Replaced by getInstance whenever the default language differs from lastLang.
     */
    private static MyPlantsHandler instance;

    private Context context;

    /**
     * These File objects are used only in log messages and in readFolder, to choose between the
     * per-plant extra records and all other files. Reads and writes go through the context's
     * private file store by bare file name.
     */
    private File directory;
    private File extraDirectory;
    private File prefDirectory;

    /**
     * Ids of plants with reminders on. The add methods do not check for duplicates, so the remove
     * methods loop until no copy is left.
     */
    private ArrayList<Long> plantsWithWaterReminder = new ArrayList<Long>();
    private ArrayList<Long> plantsWithFertilizeReminder = new ArrayList<Long>();
    /**
     * Per-plant location code and note text. getLocation stores 0 for an unknown plant, while
     * getNotes returns "" without storing anything.
     */
    private HashMap<Long, Integer> indoorPlantsMap = new HashMap<Long, Integer>();
    private HashMap<Long, String> notesMap = new HashMap<Long, String>();

    /**
     * Global switches that are only kept and written with the prefs file; setAlarms checks the
     * per-plant lists instead.
     */
    private boolean waterReminder = false;
    private boolean fertilizeReminder = false;

    public PlantReminderProvider plantReminderProvider;

    /**
     * Name of the SharedPreferences file that holds the preference strings and the reminded-today
     * stamp.
     */
    private String preferenceKey = "PlantReminder";

    /**
     * Language this instance was built for; getInstance compares it with the current default to
     * decide whether to rebuild.
     */
    public String lastLang;

    /**
     * True only while the constructor runs loadPreferences. During that time the preference
     * setters update the map and SharedPreferences without rescheduling alarms or rewriting the
     * prefs file.
     */
    private boolean initializing;

    /**
     * The provider is created before loading so that it exists for any later reschedule. mkdirs
     * only returns false when a directory cannot be made, so construction goes on either way.
     */
    private MyPlantsHandler(Context context) {
        this.context = context;
        plantReminderProvider = new PlantReminderProvider(context);
        this.lastLang = Locale.getDefault().getLanguage();

        File sdcard = Environment.getExternalStorageDirectory();

        directory = new File(sdcard.getAbsolutePath() + "/Piardino/MyPlants");
        directory.mkdirs();

        extraDirectory = new File(sdcard.getAbsolutePath() + "/Piardino/MyPlantsExtra");
        extraDirectory.mkdirs();

        prefDirectory = new File(sdcard.getAbsolutePath() + "/Piardino/Preferences");
        prefDirectory.mkdirs();

        // When the prefs file is missing or unreadable, the map stays empty and the getters fall
        // back to the defaults later.
        initializing = true;
        loadPreferences();
        initializing = false;
    }

    /**
     * Returns the shared handler, building a new one on first use or after a language change. A
     * new instance reloads preferences only; the per-plant lists start empty until readSettings
     * restores them.
     */
    public static MyPlantsHandler getInstance(Context context) {

        if (instance == null || !instance.lastLang.equals(Locale.getDefault().getLanguage())) {
            instance = new MyPlantsHandler(context);
        }

        return instance;
    }

    public void setWaterPref(boolean waterReminder){
        this.waterReminder = waterReminder;
    }

    public void setFertilPref(boolean fertilizeReminder){
        this.fertilizeReminder = fertilizeReminder;
    }

    public boolean getWaterPref(){
        return waterReminder;
    }

    public boolean getFertilPref(){
        return fertilizeReminder;
    }

    /**
     * Appends the id even if it is already present, then rewrites that plant's extra record. A
     * write failure is only printed, and the in-memory change is kept.
     */
    public void addWaterReminder(long plantID) {
        this.plantsWithWaterReminder.add(plantID);
        try {
            storeSettings(plantID);
        } catch (Exception e) {
            System.err.println("Couldn't store the settings!");
        }
    }

    public void addFertilizeReminder(long plantID) {
        this.plantsWithFertilizeReminder.add(plantID);
        try {
            storeSettings(plantID);
        } catch (Exception e) {
            System.err.println("Couldn't store the settings!");
        }
    }

    /**
     * Removes every copy of the id and rewrites the plant's extra record. It returns true whenever
     * the loop ends, including when the id was never in the list.
     */
    public boolean removeWaterReminder(long plantID) {
        while (this.plantsWithWaterReminder.contains(plantID)) {
            int index = this.plantsWithWaterReminder.indexOf((Long)plantID);
            if (index != -1) {
                this.plantsWithWaterReminder.remove(index);
            }
            else {
                return false;
            }
        }

        try {
            storeSettings(plantID);
        } catch (Exception e) {
            System.err.println("Couldn't store the settings!");
        }
        return true;
    }

    public boolean removeFertilizeReminder(long plantID) {
        while (this.plantsWithFertilizeReminder.contains(plantID)) {
            int index = this.plantsWithFertilizeReminder.indexOf(plantID);
            if (index != -1) {
                this.plantsWithFertilizeReminder.remove(index);
            }
            else {
                return false;
            }
        }

        try {
            storeSettings(plantID);
        } catch (Exception e) {
            System.err.println("Couldn't store the settings!");
        }
        return true;
    }

    public boolean isFertilizeReminderOn(long plantID){
        return (plantsWithFertilizeReminder.contains(plantID));
    }

    public boolean isWaterReminderOn(long plantID){
        return (plantsWithWaterReminder.contains(plantID));
    }

    // refresh method to set/unset the notifications
    public void refresh() {
        // Does nothing while the constructor is loading. Otherwise it starts an asynchronous fetch
        // whose result replaces the pending alarm.
        if (!initializing) {
            plantReminderProvider.setAlarmsForMyPlants();
        }
    }

    /**
     * setter for preferred day to water and fertilize the first time.
     */
    public void setPreferredDay1(int day) {
        // Returns early when the stored string already equals the new value, so setting the same
        // day again neither reschedules nor rewrites files.
        if (preferences.containsKey(preferredDay1Key) && preferences.get(preferredDay1Key).equalsIgnoreCase(day + "") ) {
            return;
        }
        preferences.put(preferredDay1Key, day + "");
        // Mirrors the value into SharedPreferences. This also happens during loading, unlike the
        // reschedule and save below.
        setPreference(preferredDay1Key, day + "");

        // set refresh only if initialization already finished
        if (!initializing) {
            // Rescheduling runs before saving. savePreferences reads all three values through the
            // getters, which may fill defaults for the other two and so enter their own setters
            // once more.
            plantReminderProvider.setAlarmsForMyPlants();

            // save settings
            savePreferences();
        }
    }

    /**
     * setter for preferred day to water and fertilize the second time. (not needed in every case)
     */
    public void setPreferredDay2(int day) {

        // Follows the same change check, mirroring and reschedule-then-save order as
        // setPreferredDay1, for the second day.
        if (preferences.containsKey(preferredDay2Key) && preferences.get(preferredDay2Key).equalsIgnoreCase(day + "") ) {
            return;
        }

        preferences.put(preferredDay2Key, day + "");
        setPreference(preferredDay2Key, day + "");

        // set refresh only if initialization already finished
        if (!initializing) {
            plantReminderProvider.setAlarmsForMyPlants();

            // save settings
            savePreferences();
        }
    }

    /**
     * set the preferred time to water and fertilize the plants
     */
    public void setPreferredTime(String time) {
        // Uses the same change check and side effects as the day setters. Only the part before the
        // first ":" of this string is used when alarms are set.
        if (preferences.containsKey(preferredTimeKey) && preferences.get(preferredTimeKey).equalsIgnoreCase(time + "") ) {
            return;
        }

        preferences.put(preferredTimeKey, time + "");
        setPreference(preferredTimeKey, time);

        // set refresh only if initialization already finished
        if (!initializing) {
            plantReminderProvider.setAlarmsForMyPlants();

            // save settings
            savePreferences();
        }
    }

    /**
     * get the preferred day to water and fertilize the first time.
     */
    public int getPreferredDay1() {
        // A missing or empty value is replaced by the default through the setter, which outside
        // loading also reschedules and saves. The stored string is then parsed, so a non-numeric
        // value throws NumberFormatException.
        String day1 = preferences.get(preferredDay1Key);
        if (day1 == null || day1.compareTo("") == 0) {
            Log.d(TAG, "getPreferredDay1 -> null. Set to default: "+defaultPreferredDay1);
            setPreferredDay1(defaultPreferredDay1);

        }
        return Integer.parseInt(preferences.get(preferredDay1Key));
    }

    /**
     * get the day (if set) to water and fertilize the second time.
     */
    public int getPreferredDay2() {

        String day2 = preferences.get(preferredDay2Key);
        if (day2 == null || day2.compareTo("") == 0) {
            Log.d(TAG, "getPreferredDay2 -> null. Set to default: "+defaultPreferredDay2);
            setPreferredDay2(defaultPreferredDay2);
        }
        return Integer.parseInt(preferences.get(preferredDay2Key));
    }

    /**
     * get the preferred time to water and fertilize the plants.
     */
    public String getPreferredTime() {
        // Returns the string as stored, for example "12:00". An unset value is defaulted the same
        // way as the days.
        String timeString = preferences.get(preferredTimeKey);
        if (timeString == null || timeString.compareTo("") == 0) {
            Log.d(TAG, "getPreferredTime -> null. Set to default: "+defaultPreferredTime);
            setPreferredTime(defaultPreferredTime);
        }
        return preferences.get(preferredTimeKey);
    }

    public void setLocation(long plantID, int location) {
        indoorPlantsMap.put(plantID, location);
        try {
            storeSettings(plantID);
        } catch (Exception e) {
            System.err.println("Couldn't store the settings!");
        }
    }

    /**
     * An unknown plant gets location 0, which is stored and written to its extra record before
     * being returned. Because storeSettings calls this method, that nested write happens inside
     * the first storeSettings call.
     */
    public int getLocation(long plantID) {
        if (!indoorPlantsMap.containsKey(plantID)) {
            this.setLocation(plantID,0);
        }
        return indoorPlantsMap.get(plantID);
    }

    public void setNotes(long plantID, String notes) {
        notesMap.put(plantID, notes);
        try {
            storeSettings(plantID);
        } catch (Exception e) {
            System.err.println("Couldn't store the settings!");
        }
    }

    /**
     * An unknown plant reads as an empty string and nothing is stored for it.
     */
    public String getNotes(long plantID) {
        if (!notesMap.containsKey(plantID)) {
            return "";
        }
        return notesMap.get(plantID);
    }

    /**
     * Writes one MyPlantExtraInfo snapshot of the in-memory reminder flags, location and notes to
     * the private file "<id>extra", for example "42extra". MODE_PRIVATE replaces any earlier
     * record, and readSettings later restores from these files.
     */
    public void storeSettings(long plantID) throws IOException {


        Log.d(TAG,"Create new File: "+new File(extraDirectory, plantID + "extra"));

        FileOutputStream fos = context.openFileOutput("" + plantID + "extra", Context.MODE_PRIVATE);

        ObjectOutput out = new ObjectOutputStream(fos);
        // getLocation may first store a default 0 and call storeSettings itself, so this snapshot
        // always carries a location.
        MyPlantExtraInfo object = new MyPlantExtraInfo(plantID, this.isWaterReminderOn(plantID), this.isFertilizeReminderOn(plantID), getLocation(plantID), getNotes(plantID));

        Log.d(TAG,"Write Object to File: "+object);

        out.writeObject(object);

        out.close();
    }

    /**
     * Writes a serializable object to the private file with the given name. A PlantSearchItem
     * first gets its extra record saved. Reminders are then fetched again, so the alarm reflects
     * the changed set of saved plants.
     */
    public void serialize(Object object, String name) throws IOException {

        if (PlantSearchItem.class.isInstance(object)) {
            storeSettings(((PlantSearchItem)object).getId());
        }

        Log.d(TAG,"Create new File: "+new File(directory, name));
        FileOutputStream fos = context.openFileOutput(name, Context.MODE_PRIVATE);

        ObjectOutput out = new ObjectOutputStream(fos);
        Log.d(TAG,"Write Object to File: "+object);
        out.writeObject(object);

        out.close();

        plantReminderProvider.setAlarmsForMyPlants();
    }

    /**
     * Deletes the named private file; deleteFile just returns false when the file is missing.
     * Alarms are rescheduled afterwards in either case.
     */
    public void remove(String filename) throws StreamCorruptedException, FileNotFoundException, IOException, ClassNotFoundException {

        context.deleteFile(filename);

        plantReminderProvider.setAlarmsForMyPlants();
    }

    /**
     * Only the name part of the built File is used, so the object is read from the private file
     * store.
     */
    public Object deserialize(String filename) throws StreamCorruptedException, FileNotFoundException, IOException, ClassNotFoundException {
        return deserialize(new File(directory, filename));
    }

    /**
     * Reads one serialized object, which the caller must cast. fis is closed in the finally block
     * even when reading fails.
     */
    public Object deserialize(File f) throws StreamCorruptedException, FileNotFoundException, IOException, ClassNotFoundException {

        String filename = f.getName();
        FileInputStream fis = context.openFileInput(filename);
        try {
            ObjectInputStream is = new ObjectInputStream(fis);
            Object o = is.readObject();
            is.close();

            return o;
        } finally {
            fis.close();
        }
    }

    public List<Object> readFolder() throws StreamCorruptedException, FileNotFoundException, IOException, ClassNotFoundException {
        return readFolder(directory);
    }

    /**
     * Lists all private files and keeps those that belong to the given folder. Names ending in
     * "extra" go with extraDirectory, all other names go with directory, and any other folder gets
     * nothing. Known crash and log files are skipped. A file that fails to deserialize is logged
     * and left out, so the result can be shorter than the set of matching names.
     */
    public List<Object> readFolder(File folder) throws FileNotFoundException, IOException, ClassNotFoundException {

        List<Object> objects = new ArrayList<Object>();
        String[] allFiles = context.fileList();

        if (allFiles != null) {

            for(int i=0; i<allFiles.length ; i++) {

                // For example, "42extra" is read only for extraDirectory, while "42" and also
                // "prefs" are read for directory. Callers of the main list therefore filter by
                // type.
                if ((folder.getAbsolutePath().endsWith(extraDirectory.getAbsolutePath()) && allFiles[i].endsWith("extra")) ||
                        (folder.getAbsolutePath().endsWith(directory.getAbsolutePath()) && !allFiles[i].endsWith("extra")) ) {


                    // check for crash files to ignore them!
                    if (allFiles[i].endsWith("crash.tmp") || allFiles[i].endsWith("crashfiles")
                            || allFiles[i].endsWith("files.log") || allFiles[i].endsWith("gaClientId")) {
                        Log.d(TAG,"Ignoring file: "+allFiles[i]);
                        continue;
                    }

                    try {
                        Log.d(TAG,"Processing file: "+allFiles[i]);
                        objects.add(deserialize(allFiles[i]));
                    } catch (Exception e) {
                        Log.e(TAG, "Exception "+e.getMessage()+" for file: "+allFiles[i]+", folder: "+folder.getAbsolutePath());

                    }
                }
            }
        }

        return objects;
    }

    /**
     * Snapshots the three preferred values and both switches into the private "prefs" file. The
     * getters fill in defaults first, so unset values are saved as defaults. Any failure is only
     * printed.
     */
    public void savePreferences() {

        Preferences p = new Preferences(getPreferredDay1(), getPreferredDay2(), getPreferredTime(), waterReminder, fertilizeReminder);


        Log.d(TAG,"Create new File: "+new File(prefDirectory, "prefs"));

        try {
            FileOutputStream fos = context.openFileOutput("prefs", Context.MODE_PRIVATE);

            ObjectOutput out = new ObjectOutputStream(fos);
            Log.d(TAG,"Write Object to File: "+p);
            out.writeObject(p);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restores the values through the setters while initializing is set, so they reach the map and
     * SharedPreferences without an alarm or a save. The two switches are assigned directly. If
     * "prefs" cannot be read, nothing is set.
     */
    private void loadPreferences() {
        try {

            Preferences p = (Preferences) deserialize("prefs");

            this.setPreferredDay1(p.preferredDay1);
            this.setPreferredDay2(p.preferredDay2);
            this.setPreferredTime(p.preferredTime);

            this.waterReminder = p.waterReminder;
            this.fertilizeReminder = p.fertilizeReminder;
        } catch (Exception e) {
            Log.e(TAG, "loadPreferences -> Error getting preferences (first start?) - " + e.getMessage());
        }
    }

    /**
     * Rebuilds the per-plant state from every "<id>extra" record through the public setters. Each
     * record is therefore rewritten at least twice, and an id already in a reminder list gains a
     * duplicate that the remove methods later clear.
     */
    public void readSettings() throws StreamCorruptedException, FileNotFoundException, IOException, ClassNotFoundException {
        List<MyPlantExtraInfo> settings = (List<MyPlantExtraInfo>) (List) readFolder(extraDirectory);
        for(MyPlantExtraInfo info : settings) {
            if (info.waterRemind) {
                this.addWaterReminder(info.plantId);
            }
            if (info.fertilizeRemind) {
                this.addFertilizeReminder(info.plantId);
            }
            this.setLocation(info.plantId, info.location);
            this.setNotes(info.plantId,info.notes);
            System.out.println("Settings restored for " + info.plantId);

        }
    }

    /**
     * A plant counts as saved when a private file named by the bare id, such as "42", can be
     * opened. Any failure, including a missing file, yields false.
     */
    public boolean isMyPlant(long plantID) {

        boolean exists = false;
        try {
            FileInputStream fis = context.openFileInput("" + plantID);
            if (fis != null) {
                exists = true;
                fis.close();
            }
        } catch (Exception e) {
        }

        return exists;
    }

    /**
     * Stores the string under key in the "PlantReminder" SharedPreferences and commits
     * synchronously. The old value is read only for the log.
     */
    private void setPreference(String key, String value) {
        SharedPreferences prefs = context.getSharedPreferences(preferenceKey, context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();

        String oldVal = prefs.getString(key, new String());
        Log.d(TAG,"setPreference -> "+key+" = "+oldVal);
        Log.d(TAG,"setPreference -> "+key+" = "+value);

        editor.remove(key);
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Internal method to do store today reminded.
     * @param dateToday
     */
    private void setTodayReminded(String dateToday) {

        SharedPreferences prefs = context.getSharedPreferences(preferenceKey, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        Log.d(TAG,"setTodayReminded -> "+PLANT_REMINDER_TODAY_KEY+"(old) = "+prefs.getString(PLANT_REMINDER_TODAY_KEY, "NULL"));
        Log.d(TAG,"setTodayReminded -> "+PLANT_REMINDER_TODAY_KEY+" = "+dateToday);

        // commit writes synchronously, so the getTodayReminded call below reads back the new
        // stamp; its result is only logged.
        editor.putString(PLANT_REMINDER_TODAY_KEY, dateToday);

        editor.commit();

        // just to check whether the remind today has been set correctly
        getTodayReminded();
    }


    /**
     * Internal method to check whether a reminder has already been issued for the current day and hour
     */
    private boolean getTodayReminded() {

        // Builds a day.month.year/hour stamp from the current time and compares it with the stored
        // one. Calendar months start at 0, so day 5 of the third month at hour 14 gives
        // "5.2.<year>/14". A missing stamp reads as "NULL" and never matches. The editor is
        // committed with no changes.
        SharedPreferences prefs = context.getSharedPreferences(preferenceKey, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        String d = prefs.getString(PLANT_REMINDER_TODAY_KEY, "NULL");

        Log.d(TAG,"getTodayReminded -> "+PLANT_REMINDER_TODAY_KEY+" = "+d);

        // get calendar instance that is set to today
        boolean reminded = false;
        Calendar cal = Calendar.getInstance();
        String dateToday = cal.get(Calendar.DAY_OF_MONTH)+"."+cal.get(Calendar.MONTH)+"."+cal.get(Calendar.YEAR)+"/"+cal.get(Calendar.HOUR_OF_DAY);

        // reminded if reminded today
        reminded = (d.compareTo(dateToday) == 0);
        editor.commit();

        return reminded;
    }



    /**
     * returns list of the stored plants, or null if they could not be read.
     */
    private List<PlantSearchItem> getMyPlants() {

        // Filters the main folder list down to PlantSearchItem objects, which drops other files
        // such as the saved preferences. Returns null when readFolder throws.
        List<PlantSearchItem> myPlants = null;

        try {
            List<Object> myPlantsObjects = readFolder();

            myPlants = new ArrayList<PlantSearchItem>();
            for (Object o : myPlantsObjects) {
                if (o instanceof PlantSearchItem) {
                    myPlants.add((PlantSearchItem)o);
                }
            }

            Log.d(TAG,"getMyPlants -> read my plants: "+myPlants);

        }catch (Exception e) {
            Log.e(TAG,"getMyPlants -> Error reading and converting my plants.",e);
            myPlants = null;
        }

        return myPlants;
    }


    /**
     * Joins the saved plant ids with commas and trims the last one. For example, ids 3 and 7 give
     * "3,7," and then "3,7"; no plants give "".
     */
    public String getMyPlantsAsString() {
        List<PlantSearchItem> myPlants = getMyPlants();

        String ids = "";
        for (PlantSearchItem item : myPlants) {
            ids += item.getId() + ",";
        }

        // cutoff last ","
        int lastIndexOfComma = ids.lastIndexOf(",");
        if (lastIndexOfComma != -1) {
            ids = ids.substring(0, lastIndexOfComma);
        }

        Log.d(TAG,"getMyPlantsAsString -> converted plant ids: "+ids);

        return ids;
    }

    /**
     * Serialized form of the preference values written to "prefs". An incompatible change to its
     * fields or serialVersionUID makes loadPreferences fail, and the defaults then apply.
     */
    static class Preferences implements Serializable {

        private static final transient long serialVersionUID = 6452788498117779374L;

        public int preferredDay1;
        public int preferredDay2;
        public String preferredTime;
        public boolean waterReminder, fertilizeReminder;

        Preferences(int preferredDay1, int preferredDay2, String preferredTime, boolean water, boolean fertilizer) {
            this.preferredDay1 = preferredDay1;
            this.preferredDay2 = preferredDay2;
            this.preferredTime = preferredTime;
            this.waterReminder = water;
            this.fertilizeReminder = fertilizer;
        }

    }

    /**
     * Serialized per-plant record stored as "<id>extra". An incompatible change to its fields or
     * serialVersionUID makes existing records unreadable, and readFolder then skips them.
     */
    static class MyPlantExtraInfo implements Serializable {

        private static final transient long serialVersionUID = 6690691626523561438L;

        public long plantId;
        public boolean waterRemind;
        public boolean fertilizeRemind;
        public int location;
        public String notes;

        MyPlantExtraInfo(long plantId, boolean waterRemind, boolean fertilizeRemind, int location, String notes) {
            this.plantId = plantId;
            this.waterRemind = waterRemind;
            this.fertilizeRemind = fertilizeRemind;
            this.location = location;
            this.notes = notes;
        }

    }

    /**
     * A non-static inner class, so it reads the enclosing handler's reminder lists, preferred time
     * and reminded-today stamp.
     */
    public class PlantReminderProvider implements LoadListener<PlantReminder> {

        private PendingIntent notificationIntent;
        private AlarmManager alarmManager;
        private Context mContext;

        public PlantReminderProvider(Context context) {
            this.mContext = context;
            this.alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // One PendingIntent with request code 0 and FLAG_UPDATE_CURRENT is reused for every
            // schedule. Cancelling it therefore removes the previous alarm, and at most one
            // reminder alarm is pending at a time.
            notificationIntent = PendingIntent.getService(mContext, 0,
                    new Intent(mContext, NotificationService.class),
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }

        /**
         * Cancels first, then schedules the earliest qualifying entry as the shared PendingIntent's
         * one pending alarm. An entry qualifies when one of its fertilize plants has fertilize
         * reminders on or one of its water plants has water reminders on.
         */
        public void setAlarms(List<PlantCare> plantCares) {
            // remove last set alarms
            removeAlarm();

            // Long.MAX_VALUE marks that no entry qualified. In that case no alarm is set, and the
            // cancel above leaves none pending.
            long next = Long.MAX_VALUE;
            for (PlantCare plantCare : plantCares) {
                // check whether is switched on
                boolean switchOn = false;
                for (Long plantId : plantCare.getFertilizePlants()) {
                    if (isFertilizeReminderOn(plantId)) {
                        switchOn = true;
                        break;
                    }
                }
                if (!switchOn) {
                    for (Long plantId : plantCare.getWaterPlants()) {
                        if (isWaterReminderOn(plantId)) {
                            switchOn = true;
                            break;
                        }
                    }
                }

                if (!switchOn) {
                    continue;
                }

                // check whether plant ids exists or not
                if (!isFertilize(plantCare) && !isWater(plantCare)) {
                   continue;
                }

                // change time of day to preferred time
                Calendar calendar = Calendar.getInstance();
                // Only the hour of the preferred time is used and the minute is forced to 0, so
                // "18:30" gives hour 18 and minute 0 on the care date.
                String hourOfDay = getPreferredTime().split(":")[0];
                calendar.setTime(plantCare.getDate());
                calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hourOfDay));
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.MILLISECOND, 0);

                // check whether the alarm is for today
                Calendar today = Calendar.getInstance();
                boolean sameDay = today.get(Calendar.DAY_OF_MONTH) == calendar.get(Calendar.DAY_OF_MONTH)
                        && today.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)
                        && today.get(Calendar.MONTH) == calendar.get(Calendar.MONTH);
                Log.d(TAG, "setAlarms -> sameDay? "+sameDay);

                boolean todayReminded = getTodayReminded();
                Log.d(TAG, "setAlarms -> today reminded? "+todayReminded);

                // Equivalent to not (sameDay and todayReminded). Entries on other days always
                // count, and a same-day entry counts unless its stamp is already stored.
                if ((sameDay && !todayReminded) || !sameDay) {

                    if (sameDay) {
                        // The stamp uses the preferred hour, while getTodayReminded compares it
                        // against the current hour. A later run therefore skips a same-day entry
                        // only within that hour.
                        setTodayReminded(calendar.get(Calendar.DAY_OF_MONTH)+"."+calendar.get(Calendar.MONTH)+"."+calendar.get(Calendar.YEAR)+"/"+calendar.get(Calendar.HOUR_OF_DAY));
                    }

                    Log.d("PlantReminderProvider", "setAlarm -> "+calendar);

                    // the alarm is set for the earliest date after the loop
                    next = Math.min(next, calendar.getTimeInMillis());
                } else {
                    Log.d("PlantReminderProvider", "setAlarm -> alarm already be done: "+plantCare.getDate());
                }
            }
            if (next != Long.MAX_VALUE) {
                setAlarm(next);
            }
        }

        private boolean isFertilize(PlantCare plantCare) {
            return plantCare.getFertilizePlants() != null && plantCare.getFertilizePlants().size() > 0;
        }

        private boolean isWater(PlantCare plantCare) {
            return plantCare.getWaterPlants() != null && plantCare.getWaterPlants().size() > 0;
        }

        private void setAlarm(long timeInMillis) {
            alarmManager.set(AlarmManager.RTC_WAKEUP, timeInMillis, notificationIntent);
        }

        private void removeAlarm() {
            alarmManager.cancel(notificationIntent);
        }

        /**
         * Starts GetPlantReminderTask with the "WEBSERVICE" SharedPreferences and this provider as
         * listener. The result arrives later through onLoadFinished, so callers return before the
         * alarm changes.
         */
        public void setAlarmsForMyPlants() {
            GetPlantReminderTask task = new GetPlantReminderTask(mContext.getSharedPreferences("WEBSERVICE", Context.MODE_PRIVATE), this, mContext);
            task.execute(new String[0]);
        }

        @Override
        public void onLoadFinished(PlantReminder plantReminder) {
            // A null result leaves the current alarm as it is.
            if (plantReminder != null) {
                setAlarms(plantReminder.getPlantCares());
            }
        }

        /**
         * Failures and lost connections do nothing, so the previously scheduled alarm stays
         * pending.
         */
        @Override
        public void onLoadFailed() {
        }

        @Override
        public void onConnectionLost() {
        }
    }
}
