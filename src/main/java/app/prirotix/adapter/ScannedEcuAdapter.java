/*
 * Lists ECUs found by a scan. Each row shows system name, ECU name and system icon, plus, once the
 * summary is loaded, a fault-code count with a show button. The show button goes to
 * DtcShowClickListener, which reaches listener through the holder's adapter field to open the
 * fault dialog. The enabled flag decides how rows behave: enabled rows send the summary on tap
 * through ParameterDetailClickListener, while disabled rows are drawn greyed and half transparent.
 */
package app.prirotix.adapter;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.TextResources;
import app.resources.SystemIconMapper;
import app.ui.ViewHelper;
import app.ecu.param.EcuSummary;
import eu.veltero.core.ecu.EcuInfo;
import eu.veltero.core.localization.LocalizedString;
import eu.veltero.maxielm.R;

import java.util.Locale;

public class ScannedEcuAdapter extends ListAdapter {
    public ScannedEcuListener listener;
    /**
     * Defaults to false, so rows get no tap listener until it is set; it is read in bind, so
     * changing it only affects rows bound afterwards.
     */
    public boolean enabled = false;

    public interface ScannedEcuListener {}
    public class ScannedEcuViewHolder extends ListAdapter<EcuSummary>.BaseHolder<EcuSummary> {
        // outer adapter, read by the click listeners
        public final ScannedEcuAdapter adapter = ScannedEcuAdapter.this;
        public TextView systemNameView;
        public TextView nameView;
        public TextView dtcsView;
        public ImageView iconView;
        public View dtcsContainer;
        public View showDtcsButton;

        public ScannedEcuViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(eu.veltero.obdcon.R.id.icon);
            iconView.setVisibility(View.VISIBLE);
            systemNameView = itemView.findViewById(R.id.systemName);
            nameView = itemView.findViewById(R.id.name);
            dtcsView = itemView.findViewById(R.id.dtcs);
            dtcsContainer = itemView.findViewById(R.id.dtcsContainer);
            showDtcsButton = itemView.findViewById(R.id.showDtcsButton);
            // The show button's localized label is set once, when the holder is created.
            ViewHelper.setLocalizedText(itemView.findViewById(R.id.showDtcsButton), LocalizedString.ecu_show);
        }

        @Override
        public void bind(EcuSummary summary, ListAdapter.ItemClickHandler clickHandler) {
            EcuInfo info = summary.info;
            systemNameView.setText(info.getSystem());
            nameView.setText(info.getName());
            if (SystemIconMapper.instance == null) {
                SystemIconMapper.instance = new SystemIconMapper();
            }
            SystemIconMapper iconMapper = SystemIconMapper.instance;
            itemView.getContext();
            iconView.setImageResource(iconMapper.getSystemIcon(info.getSystemId()));
            // For example, 3 faults fills the scan_foundDtc format with 3; Locale.ENGLISH keeps
            // the number formatting the same on every device.
            int dtcAmount = summary.faults.size();
            // Until the summary is loaded, the fault section is hidden and its listener cleared,
            // so a recycled row cannot open another ECU's faults.
            if (summary.loaded) {
                String format = TextResources.getString(LocalizedString.scan_foundDtc);
                dtcsView.setText(String.format(Locale.ENGLISH, format, dtcAmount));
                dtcsContainer.setVisibility(View.VISIBLE);
                showDtcsButton.setOnClickListener(new DtcShowClickListener(this, info, summary));
            } else {
                dtcsContainer.setVisibility(View.GONE);
                showDtcsButton.setOnClickListener(null);
            }
            //grey scale for disabled items
            if (!enabled) {
                ColorMatrix matrix = new ColorMatrix();
                // Saturation 0 turns the icon to greyscale.
                matrix.setSaturation(0);
                ColorMatrixColorFilter greyFilter = new ColorMatrixColorFilter(matrix);
                iconView.setColorFilter(greyFilter);
                iconView.setAlpha(0.5f);
                nameView.setAlpha(.5f);
                systemNameView.setAlpha(.5f);
            } else {
                // Rows become tappable only here, and a tap passes the whole summary rather than
                // just its EcuInfo.
                itemView.setOnClickListener(new ParameterDetailClickListener(clickHandler, summary));
            }
        }
    }

    public ScannedEcuAdapter() {}

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scanned_ecu, parent, false);
        return new ScannedEcuViewHolder(view);
    }
}
