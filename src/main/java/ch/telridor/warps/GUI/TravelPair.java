/*
 * Immutable holder that pairs a warp or home name with its TravelType, stored per player in
 * plugin.temp.
 */
package ch.telridor.warps.GUI;

public class TravelPair {

    private String name;
    private TravelType type;

    public TravelPair(String name, TravelType type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public TravelType getType() {
        return type;
    }
}
