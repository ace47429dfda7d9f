/*
 * Wraps a listener so that it fires only once: it unregisters itself from AccountStore before
 * forwarding the call.
 */
package ru.yandex.yandexcity.auth.data;

class ForwardingAuthListener implements AuthListener {

    private final AuthListener listener;
    
    public ForwardingAuthListener(AuthListener listener) {
        this.listener = listener;
    }
    
    @Override
    public void onResult() {
        AccountStore.removeListener(this);
        listener.onResult();
    }

}
