package app.ecu.listeners.select;

import androidx.lifecycle.Observer;

import app.prirotix.viewmodel.HeaderItem;
import eu.veltero.ui.ecu.fragments.eculist.SelectEngineFragment;

/**
 * Copies a header's title, subtitle and footer (the left title; an empty one is skipped) onto the
 * select-engine fragment. A null header throws on the first field read.
 */
public final class SelectEngineDataObserver implements Observer {
    public final SelectEngineFragment fragment;

    public SelectEngineDataObserver(SelectEngineFragment selectEngineFragment) {
        this.fragment = selectEngineFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        HeaderItem header = (HeaderItem) obj;
        fragment.setTitleText(header.title);
        fragment.setSubtitle(header.subtitle);
        fragment.setLeftTitle(header.footer);
    }
}
