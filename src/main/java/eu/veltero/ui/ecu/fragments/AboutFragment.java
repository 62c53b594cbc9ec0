/*
 * Fills the about screen with the app version name, the database creation date and version, and a
 * list of library entries taken from the default repository. The logo and the two buttons get
 * click listeners that receive this fragment. initViews sets the localized labels for the static
 * texts and buttons.
 */
package eu.veltero.ui.ecu.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.AppVersion;
import app.ecu.param.TextPair;
import app.repository.RepositoryManager;
import app.client.core.repository.impl.DefaultProtocolMarker;
import app.prirotix.adapter.LibraryInfoAdapter;
import app.prirotix.adapter.ListAdapter;
import app.ui.base.BaseTitledFragment;
import app.ecu.listeners.AboutCopyInfoClick;
import app.ecu.listeners.AboutCopyLogClick;
import app.ecu.listeners.AboutDeveloperUnlockClick;

import eu.veltero.core.ecu.EcuDb;
import eu.veltero.core.localization.LocalizedString;
import eu.veltero.maxielm.R;

import java.util.List;

public class AboutFragment extends BaseTitledFragment {

  public int index = 0;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_about, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    TextView appVersion = (TextView) view.findViewById(R.id.versionTextView);
    TextView dbCreated = (TextView) view.findViewById(R.id.dbDate);
    TextView dbVersion = (TextView) view.findViewById(R.id.dbVersion);
    RecyclerView usedLibrariesList = (RecyclerView) view.findViewById(R.id.libraryInfoListView);
    View privacyPolicyButton = view.findViewById(R.id.privacyPolicyButton);
    View termsButton = view.findViewById(R.id.termsButton);

    TextView website = (TextView) view.findViewById(R.id.websiteLink);
    website.setText("www.veltero.com");

    View logo = view.findViewById(R.id.MaxiElmLogo);
    // The listener receives the fragment itself, so it can read and change the fragment's public
    // fields.
    logo.setOnClickListener(new AboutDeveloperUnlockClick(this));

    privacyPolicyButton.setOnClickListener(new AboutCopyLogClick(this));
    termsButton.setOnClickListener(new AboutCopyInfoClick(this));

    // The cast expects the default repository to be a DefaultProtocolMarker; any other type throws
    // ClassCastException when the view is created.
    List<TextPair> libraries = ((DefaultProtocolMarker) RepositoryManager.getInstance().defaultRepository).libraries;
    ListAdapter<TextPair> adapter = new LibraryInfoAdapter();
    // The adapter is given the repository's own list of TextPair entries.
    adapter.setItems(libraries);
    usedLibrariesList.setAdapter(adapter);

    // database info
    EcuDb db = EcuDb.getInstance();
    // The database info comes from the EcuDb singleton, and its created and version values go
    // straight into the text views.
    EcuDb.Info info = db.getInfo();

    // The version name is resolved through requireContext(), so the fragment must be attached at
    // this point.
    appVersion.setText(AppVersion.getVersionName(requireContext()));
    dbCreated.setText(info.getCreated());
    dbVersion.setText(info.getVersion());
  }

  @Override
  public void initViews() {
    // Both the app version label and the database version label use the same localized string.
    setLocalizedTextById(R.id.textVersion, LocalizedString.info_version);
    setLocalizedTextById(R.id.dbTitle, LocalizedString.info_database);
    setLocalizedTextById(R.id.textDbDate, LocalizedString.info_dbDate);
    setLocalizedTextById(R.id.textDbVersion, LocalizedString.info_version);
    setLocalizedTextById(R.id.textAppProtected, LocalizedString.info_appProtected);
    setLocalizedTextById(R.id.textUsedLibraries, LocalizedString.info_usedLibraries);
    setLocalizedTextById(R.id.privacyPolicyButton, LocalizedString.button_privacyPolicy);
    setLocalizedTextById(R.id.termsButton, LocalizedString.button_terms);
  }
}
