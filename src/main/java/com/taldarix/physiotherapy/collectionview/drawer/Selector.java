package com.taldarix.physiotherapy.collectionview.drawer;

import com.taldarix.physiotherapy.signal.SignalFactory;

/**
 * A Selector keeps track of which object (or none) is selected.
 */
public class Selector<T> {
    private final SignalFactory.SignalImpl<T> _changeSignal;

    /**
     * Currently selected item, or null.
     */
    private T _selection = null;

    /**
     * Construct a new Selector.
     * @param signalFactory SignalFactory to make the change signal.
     */
    public Selector(SignalFactory signalFactory) {
        _changeSignal = signalFactory.createSignal();
    }

    /**
     * Determine if the item argument represents the item selected in this object's model.
     * @param item item or null
     * @return true if the items are the same, null-safe.
     */
    public boolean isSelected(T item) {
        // A null item is never reported as selected, even when nothing is selected.
        return item != null ? item.equals(_selection) : false;
    }

    /**
     * Change the selection to selection.
     * @param selection item to move selection to or null to clear selection
     */
    public void setSelection(T selection) {
        // Compares references, not equals(). Re-setting the same instance does nothing, but an
        // equal, distinct instance replaces the selection and dispatches.
        if (selection != _selection) {
            _selection = selection;
            // Listeners receive the new selection, which is null when the selection is cleared.
            _changeSignal.dispatch(_selection);
        }
    }

    /**
     * Get the current selection.
     * @return selection or null.
     */
    public T getSelection() {
        return _selection;
    }
}
