/*
 * Provides a lazily created controller for Parametros records, plus static state shared across the
 * process. That state is an Android Context, a DeviceInformation built from it, and the most
 * recently loaded default parameter row. setContext must run before the first getDeviceInformation
 * call, because the device information is created from whatever context is stored at that moment.
 */
package com.norretec.control;

import android.content.Context;

import com.norretec.dao.ParametrosDao;
import com.norretec.interfaces.InterfaceControle;
import com.norretec.interfaces.InterfaceDAO;
import com.norretec.model.Parametros;
import com.norretec.util.DeviceInformation;

public class ControleParametros  extends InterfaceControle<Parametros>{
    protected static ControleParametros instance;

    private static DeviceInformation deviceInformation;
    private static Parametros parametros;

    private static Context context;
    public static Context getContext() {
        return context;
    }
    public static void setContext(Context context) {
        ControleParametros.context = context;
    }

    protected ControleParametros(InterfaceDAO dao) {
        super(dao);
    }

    public String execSql(String sql){
        return db.execSql(sql);
    }
    public static DeviceInformation getDeviceInformation(){
        // This is built once and then reused, so a later setContext call does not rebuild it with
        // the new context.
        if(deviceInformation == null)
            deviceInformation = new DeviceInformation(context);

        return deviceInformation;
    }

    public static Parametros getParametros(){
        // Queries for the row whose configPadrao column equals S on every call. The static field
        // only keeps the latest result; nothing is cached between calls.
        parametros = ControleParametros.getInstance().getWhereEqualsUnique("configPadrao","S",null);
        return parametros;
    }

    public static ControleParametros getInstance()
    {
        if(instance == null)
        {
            instance = new ControleParametros(ParametrosDao.getInstance());
        }

        return instance;
    }
}
