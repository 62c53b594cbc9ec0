package app.ecu.listeners.select;

import androidx.lifecycle.Observer;

import app.prirotix.viewmodel.HeaderItem;
import eu.veltero.ui.ecu.fragments.eculist.EcuFilterFragment;

/**
 * Copies a header's title, subtitle and footer (the left title; an empty one is skipped) onto the
 * filter fragment. A null header throws on the first field read.
 */
public final class FilterSelectionObserver implements Observer {
    public final EcuFilterFragment fragment;

    public FilterSelectionObserver(EcuFilterFragment ecuFilterFragment) {
        this.fragment = ecuFilterFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        HeaderItem header = (HeaderItem) obj;
        fragment.setTitleText(header.title);
        fragment.setSubtitle(header.subtitle);
        fragment.setLeftTitle(header.footer);
    }
}
