package ch.telridor.warps.GUI;

// This enumerator will store warps/homes type.
public enum TravelType {
    /**
     * Tells an edit session whether it concerns a warp or a home.
     */
    WARP, HOME
}
