package com.yandex.promolib.sync;

import android.content.Context;
import android.os.Bundle;

/***
 * ServiceCommand base class for YPL services commands
 */
public abstract class ServiceCommand implements Commandable
{

    //----------------------------------------------------------------------------------------------
    // overridden methods of base class
    //----------------------------------------------------------------------------------------------

    @Override
    public void invokeCommand()
    {
        /*
        do noop here intentionally, all attributes should be inited
        with only external use calls
         */
        assert mCtx != null;
        assert mCommandData != null;
    }

    @Override
    public Commandable setCommandData(Object data)
    {
        return setCommandData((Bundle) data);
    }

    //----------------------------------------------------------------------------------------------
    // instance methods
    //----------------------------------------------------------------------------------------------

    public ServiceCommand setContext(Context ctx)
    {
        mCtx = ctx;
        return this;
    }

    public Commandable setCommandData(final Bundle data)
    {
        mCommandData = data;
        return this;
    }

    //----------------------------------------------------------------------------------------------
    // instance variables
    //----------------------------------------------------------------------------------------------

    protected Context mCtx = null;
    protected Bundle mCommandData = new Bundle();
}
