// Stand-in for the map SDK's map object base: keeps user data, visibility and z-index.
package com.yandex.mapkit.map;

public abstract class MapObject {
    private Object userData;
    private boolean visible = true;
    private float zIndex;

    public Object getUserData() {
        return userData;
    }

    public void setUserData(Object userData) {
        this.userData = userData;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    abstract void accept(MapObjectVisitor visitor);
}
