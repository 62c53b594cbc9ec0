/*
 * loadData, called from the base onCreate, wraps each ECU selected in the PriroTixSession held in
 * RepositoryManager's remoteStorage in an EcuSummary. It feeds these to a ScannedEcuAdapter, which
 * is enabled only under a licence. onViewCreated gates the scan, logger and favourite controls on
 * that licence, sets the favourite icon, and titles the screen from the manufacturer, car and
 * year. As a ScanListener, onResult marks each row with its scan faults, and onDismissed opens a
 * CloseConnectionDialog. A row tap sends the ECU info and the logger state to the activity's
 * onEngineFound.
 */
package eu.veltero.ui.ecu.fragments.eculist;

import android.os.Bundle;
import android.view.View;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import app.ecu.param.EcuSummary;
import app.repository.RepositoryManager;
import ecu.api.EcuMarker;
import app.ecu.session.select.PriroTixSession;
import app.lanvira.FavouriteCarsManager;
import app.task.ConnectScanTask.ScanResult;
import app.prirotix.adapter.ScannedEcuAdapter;
import app.ecu.simulation.CloseConnectionDialog;
import app.ecu.simulation.ScanCarDialog.ScanListener;
import app.ecu.listeners.select.BaseSelectItemListener;
import app.ecu.listeners.select.EcuLikeClickListener;
import app.ecu.listeners.select.EcuListAdapterListener;
import app.ecu.listeners.select.EcuListClickListener;
import app.ecu.listeners.select.EcuReportClickListener;
import app.ecu.listeners.select.SendLogToggleListener;

import eu.veltero.core.account.license.LicenseManager;
import eu.veltero.core.ecu.EcuInfo;
import eu.veltero.core.ecu.Manufacturer;
import eu.veltero.core.ecu.prirotix.EcuCar;
import eu.veltero.core.ecu.prirotix.EcuYear;
import eu.veltero.core.ecu.parameters.Dtc;
import eu.veltero.core.localization.LocalizedString;
import eu.veltero.customviews.button.CustomButton;
import eu.veltero.maxielm.R;


import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists the ECUs selected in the current PriroTixSession, then marks each row with the results of
 * a car scan.
 */
public class EcuListFragment extends BasePriroTixFragment<EcuSummary> implements ScanListener {

    public CustomButton favouriteButton;
    public CustomButton scanCarButton;

    public ToggleButton loggerToggle;

    public ScannedEcuAdapter adapter2;
    /**
     * Rows shown by adapter2; loadData appends to it without clearing, and onResult updates these
     * same objects in place.
     */
    public List<EcuSummary> items = new ArrayList<>();

    public List<EcuInfo> ecuInfos;

    @Override
    public void loadData(){
        adapter2=new ScannedEcuAdapter();
        // The licence is checked once here; the adapter keeps this value even if the licence
        // changes later.
        adapter2.enabled=hasLicense();
        // The cast throws if remoteStorage is not a PriroTixSession.
        PriroTixSession priroTixSession=(PriroTixSession) RepositoryManager.getInstance().remoteStorage;
        ecuInfos=priroTixSession.selectState.getSelectedEcus(priroTixSession.ecu);
        for (EcuInfo ecuInfo : ecuInfos) {
            items.add(new EcuSummary(ecuInfo));
        }
        adapter2.setItems(items);
        // adapter and adapter2 are the same object; adapter2 keeps the ScannedEcuAdapter type for
        // its enabled and listener fields.
        adapter=adapter2;
        // The base onCreateView inflates this layout.
        layoutResId=R.layout.fragment_ecu_list;
        adapter.itemListener=new BaseSelectItemListener(this);
    }

    @Override
    public void onItemSelected(EcuSummary item) {
        // Reads loggerToggle, so it needs the view to exist; the logger state goes along with the
        // chosen ECU.
        listener.onEngineFound(item.info,loggerToggle.isChecked(),-1);
    }




    /**
     * Asks the session's manufacturer whether it is licensed under the local LicenseManager,
     * freshly on each call; loadData and onViewCreated each call it.
     */
    public final boolean hasLicense(){
        LicenseManager licenseManager=RepositoryManager.getInstance().localStorage.getLicenseManager();
        return ((PriroTixSession) RepositoryManager.getInstance().remoteStorage).manufacturer.isLicensed(licenseManager);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        EcuMarker marker=RepositoryManager.getInstance().remoteStorage;

        favouriteButton = view.findViewById(R.id.favouriteButton);
        scanCarButton=view.findViewById(R.id.scanCarButton);
        loggerToggle = view.findViewById(R.id.loggerToggle);
        final View lockedInfoContainer = view.findViewById(R.id.lockedInfoContainer);
        final View lockedImage = view.findViewById(R.id.lockedImage);
        View clientPanelButton = view.findViewById(R.id.clientPanelButton);

        // Without a licence, scanning is disabled, the logger and favourite controls are hidden
        // and the locked info shows. The licensed branch does not touch scanCarButton or
        // loggerToggle, so those keep their layout state.
        if(!hasLicense()){
            scanCarButton.setEnabled(false);
            loggerToggle.setVisibility(View.GONE);
            favouriteButton.setVisibility(View.GONE);
            lockedInfoContainer.setVisibility(View.VISIBLE);
            lockedImage.setVisibility(View.VISIBLE);

        } else{
            favouriteButton.setVisibility(View.VISIBLE);
            lockedInfoContainer.setVisibility(View.GONE);
            lockedImage.setVisibility(View.GONE);
         }

        PriroTixSession session=(PriroTixSession)marker;
        // The icon shows whether this session is already in the favourites list: orange when it
        // is, green when not.
        if(FavouriteCarsManager.getInstance().favouriteCars.contains(session)){
            favouriteButton.setIconResource(R.drawable.ico_liked_orange);
        } else {
            favouriteButton.setIconResource(R.drawable.ico_like_green);
        }

        clientPanelButton.setOnClickListener(new EcuListClickListener(this));
        favouriteButton.setOnClickListener(new EcuLikeClickListener(this,marker));
        scanCarButton.setOnClickListener(new EcuReportClickListener(this));
        adapter2.listener=new EcuListAdapterListener(this);

        Manufacturer manufacturer = session.manufacturer;
        EcuCar car = session.car;
        EcuYear year = session.year;

        // Example: manufacturer name "A" and car name "B" give the title "A B", with the year as
        // subtitle.
        setTitleText(manufacturer.getName() + " " + car.getName());
        setSubtitle(year.getYear());

        loggerToggle.setOnCheckedChangeListener(new SendLogToggleListener(this));

    }

    @Override
    public void initViews() {
        setLocalizedTextById(R.id.favouriteButton, LocalizedString.ecu_favourite);
        setLocalizedTextById(R.id.chooseEcuText, LocalizedString.ecu_chooseEcu);
        setLocalizedTextById(R.id.noAccessTextView, LocalizedString.lockedManufacturer_info);
        setLocalizedTextById(R.id.clientPanelButton, LocalizedString.network_goToClientPanel);
        setLocalizedTextById(R.id.scanCarButton, LocalizedString.scan_scanCar);
    }

    @Override
    public void onResult(ScanResult scanResult) {
        for (EcuSummary item : items) {
            EcuInfo ecu = item.info;
            // indexOfKey returns a negative number for an id the scan has no entry for. Such rows
            // are reset to not loaded with no faults, so results from an earlier scan do not
            // linger. Example: with entries for ids 5 and 7, the row for id 9 gets loaded false
            // and an empty list.
            boolean hasLoaded = scanResult.dtcsByEcu.indexOfKey(ecu.getId()) >= 0;
            if (hasLoaded) {
                List<Dtc> faults = scanResult.dtcsByEcu.get(item.info.getId(), Collections.<Dtc>emptyList());
                item.loaded = true;
                item.faults = faults;
            } else {
                item.loaded = false;
                item.faults = Collections.<Dtc>emptyList();
            }
        }
        // One refresh after the loop redraws every row at once.
        adapter2.notifyDataSetChanged();
    }

    @Override
    public void onDismissed() {
        // The child fragment manager makes the dialog belong to this fragment rather than to the
        // activity.
        FragmentManager activity=getChildFragmentManager();
        CloseConnectionDialog dialog1=CloseConnectionDialog.newInstance(false);
        dialog1.show(activity, null);
    }
}
