/*
 * Keeps the process-wide text state in static fields: the language databases found on disk, the
 * open ResourceDatabase for the selected language and a LocalizedResources reader for Android
 * resource strings. init has to run first to fill databaseInfos from files named prefix.<lang>.db
 * in the database directory. selectLanguage then opens the matching database and reader, and
 * getString resolves a LocalizedString through the database first and the resources second.
 * bufferTexts preloads texts into a cache on the current database.
 */
package app.core;

import android.content.Context;
import android.util.SparseArray;

import app.account.CoroutineUtils;
import app.resources.LocalizedResources;
import eu.veltero.core.localization.LocalizedString;
import eu.veltero.core.resources.ResourceDatabase;
import eu.veltero.core.resources.ResourceDatabaseInfo;
import eu.veltero.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TextResources {

	/**
	 * Takes the two characters before the three-character .db suffix of the file name of the
	 * database found for the language code. For example, maxiElm.en.db has length 13, so
	 * substring(8, 10) yields en.
	 */
	public static String languageFromFileName(String languageCode) {
		// findDatabaseInfo falls back to the first entry, so an unknown code yields the language
		// part of the first database's file name.
		final ResourceDatabaseInfo dbinfo = findDatabaseInfo(languageCode);
        final int length = dbinfo.getFileName().length();
		return dbinfo.getFileName().substring(length-5, length-3);
	}

	/**
	 * Collects the database ids of every known LocalizedString and loads each into the current
	 * database's texts cache; it can run once per database object, since a second call finds texts
	 * non-null and throws.
	 */
	public static void bufferTexts(){

		final List<LocalizedString> allStrings = LocalizedString.getAllStrings();
		final ArrayList<Integer> ids = new ArrayList<>(allStrings.size());
		for(LocalizedString localizedString : allStrings){
			// Ids of 0 or below are skipped, matching getString, which treats 0 as no database
			// text.
			if(localizedString.getDatabaseId() > 0)
				ids.add(localizedString.getDatabaseId());
		}

		if(database.texts != null)
			throw new RuntimeException("Texts are already buffered");

		database.texts = new SparseArray<>();

		final long time = System.currentTimeMillis();
		for(Integer id : ids){
			database.loadText(id);
		}
		// Elapsed milliseconds, logged together with the number of ids loaded.
		final long newTime = System.currentTimeMillis() - time;
		Logger.addLog(Logger.Tag.Core, String.format(Locale.ENGLISH, "Buffered %d texts, time: %d", ids.size(), newTime));
	}

	/**
	 * Filled only by init; every lookup below indexes this array, so init has to run before them.
	 */
	public static ResourceDatabaseInfo[] databaseInfos;
	public static ResourceDatabase database;
	public static LocalizedResources reader;

	public static String getXmlString(int id){
		return reader.getString(id);
	}


	/**
	 * -1 means no database is open; init resets it so the next selectLanguage reopens even the
	 * same language.
	 */
	public static int selectedIndex = -1;
	public static Context context;

	/** Return database info for the language, or the first available one
	 * @param language encoding like: "EN", "de", "it", ...
	 * */
	public static ResourceDatabaseInfo findDatabaseInfo(String language){
		if(language.isEmpty())
			language = getDefaultLanguage();

		// Matching uses case-sensitive equals, so EN finds only an entry whose language is exactly
		// EN; with no match the first entry is returned, and an empty array makes that index
		// throw.
		for(int i = 0; i < databaseInfos.length; i++){
			if(databaseInfos[i].getLanguage().equals(language)){
				return databaseInfos[i];
			}
		}

		return databaseInfos[0];
	}

	/** return encoded language format like: "en", "de", "fr", ...*/
	public static String getDefaultLanguage(){
		// Passing the system language through findDatabaseInfo makes the result a language that
		// has a database, or else the first database's language.
		final String systemLanguageCode = CoroutineUtils.getSystemLanguage();
		final ResourceDatabaseInfo dbinfo = findDatabaseInfo(systemLanguageCode);
		return dbinfo.getLanguage();
	}

	public static String getDatabaseText(int id)  {
		return database.getTextChecked(id);
	}

	/**
	 * Resolution order: a CustomString returns its own text, then the database text when the id is
	 * nonzero, then the Android resource string from the xml id; a result that is still null or
	 * empty throws.
	 */
	public static String getString(LocalizedString localizedString) {
		if (localizedString instanceof LocalizedString.CustomString) {
			Logger.addWarning(Logger.Tag.Core, "LocalizedString loaded from fake string(" + localizedString.getName() + ")");
			return ((LocalizedString.CustomString) localizedString).text;
		}

		final int dbId = localizedString.getDatabaseId();
		String text = null;
		if(dbId != 0) {
			text = database.getTextChecked(dbId);
		}
		if((text == null || text.isEmpty())) {
			Logger.addWarning(Logger.Tag.Core, "LocalizedString loaded from android resources(" + localizedString.getName() + ")");
			text = getXmlString(localizedString.getXmlId());
		}

		if (text == null || text.equals("")) {
			throw new RuntimeException("Failed to find text: " + localizedString.getName());
		}
		return text;
	}

	public static boolean init(Context context1){
		final long time = System.currentTimeMillis();
		selectedIndex = -1;
		context = context1;

		// Lists files in the database directory matching, for example, maxiElm.*.db; a null result
		// throws with the native status, otherwise the method returns true.
		final ResourceDatabaseInfo[] infos = ResourceDatabase.nativeAvailable(DatabaseUtils.getDatabaseDir(context), DatabaseUtils.getDatabasePrefix() + ".*.db");
		if (infos == null){
			throw new RuntimeException("Failed to get available resource databases, status: " + ResourceDatabase.getLastStatus());
		}
		databaseInfos = infos;

		for (ResourceDatabaseInfo info : databaseInfos) {
			Logger.addLog(Logger.Tag.Core, "Db: " + info.getLanguage() + " - " + info.getFileName());
		}

		final long newTime = System.currentTimeMillis() - time;
		Logger.addLog(Logger.Tag.Core, String.format(Locale.ENGLISH, "Load databases time: %d", newTime));

		return true;
	}

	/**
	 * An unknown language retries with en through a recursive call; once the index is valid, a new
	 * database and reader are built only when it differs from selectedIndex.
	 */
	public static void selectLanguage(String language) {
		if(language.isEmpty())
			language = TextResources.getDefaultLanguage();

        int index = -1;
        for(int i = 0; i < databaseInfos.length; i++){
            if(databaseInfos[i].getLanguage().equals(language)){
                index = i;
				break;
            }
        }

		if(index < 0 || index >= databaseInfos.length){
			//not suppored language -> select en
			selectLanguage("en");
			return;
		}

		if (index < 0 || index >= databaseInfos.length) {
			throw new RuntimeException("Cannot select language database, index out of range");
		}

		if (index == selectedIndex) {
			return; //this language is loaded
		}

		Logger.addLog(Logger.Tag.Core, "Selecting lang: " + databaseInfos[index].getLanguage());

		selectedIndex = index;

		// The previous database is closed before the reference is replaced, so only one stays
		// open.
		if (database != null)
			database.close();

		database = new ResourceDatabase(databaseInfos[index]);

		reader = new LocalizedResources(context, databaseInfos[index].getLanguage());
	}
}
