/*
 * Wraps the ORMLite DAO for Flexivel rows in a shared instance and adds getIdFlexivel, which reads
 * the highest numeric flexivel_id among rows flagged BACKUP = 'S'. init always rebuilds the
 * instance from the given context, and getInstance builds lazily from the stored one. The standard
 * methods each forward one call to the helper's Flexivel DAO.
 */
package com.norretec.dao;

import android.content.Context;

import com.norretec.interfaces.InterfaceDAO;
import com.norretec.model.Flexivel;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;

import java.sql.SQLException;
import java.util.List;

public class FlexivelDao extends InterfaceDAO<Flexivel> {
    private Banco helper;
    private static Context context;
    protected static FlexivelDao instance;
    public static void init(Context _context) {
        context = _context;
        instance = new FlexivelDao(context);
    }
    public static FlexivelDao getInstance() {
        if (instance == null) {
            instance = new FlexivelDao(context);
        }
        return instance;
    }
    private FlexivelDao(Context context) {
        helper = Banco.getHelper(context);
    }
    protected Banco getHelper() {
        return helper;
    }

    @Override
    public List<Flexivel> getAll() throws SQLException {
        return getHelper().getFlexivelDao().queryForAll();
    }

    @Override
    public void add(Flexivel ci) throws SQLException {
        getHelper().getFlexivelDao().create(ci);
    }

    @Override
    public void update(Flexivel ci) throws SQLException {
        getHelper().getFlexivelDao().update(ci);
    }

    @Override
    public void deletar(Flexivel ci) throws SQLException {
        getHelper().getFlexivelDao().delete(ci);
    }

    @Override
    public void InsertOrUpdate(Flexivel ci) throws SQLException {
        getHelper().getFlexivelDao().createOrUpdate(ci);
    }

    @Override
    public Flexivel getByid(String id) throws SQLException {
        return getHelper().getFlexivelDao().queryForId(id);
    }

    @Override
    public Dao<Flexivel, String> getDao() {
        return getHelper().getFlexivelDao();
    }
    /**
     * Returns 0 whenever the maximum cannot be read. With no flagged rows, MAX yields SQL NULL and
     * r stays 0, and a non-numeric value or any query failure is caught and also gives 0.
     */
    public Long getIdFlexivel(){
        Long r =  Long.valueOf("0");
        String[] strings;
        try {
            // The CAST makes the comparison numeric, so ids "7" and "12" give 12, where a text
            // comparison would pick "7". The SQL runs through queryRaw on gethistoricoFlexivelDao,
            // but its FROM clause reads the FLEXIVEL table.
            GenericRawResults<String[]> myResults =
                    getHelper().gethistoricoFlexivelDao().queryRaw("SELECT MAX(CAST(flexivel_id AS INTEGER))  FROM FLEXIVEL F  WHERE F.BACKUP = 'S'");
            // MAX always returns exactly one row, so index 0 holds that row and its single column
            // is strings[0].
            strings = myResults.getResults().get(0);
            if(strings[0] != null){
                try{
                    r = Long.valueOf(strings[0]);
                }catch (Exception e){
                    r= Long.valueOf("0");
                }
            }
        } catch (Exception e) {
            r = Long.valueOf("0");
        }
        return r;
    }
}
