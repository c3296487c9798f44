/*
 * Holds one record with start and end times, a date, a status, start and end coordinates, start
 * and end km readings and a flag, persisted by ORMLite under a caller-assigned string key. Every
 * getter replaces null with a default: "0" for the three identifiers, "F" for status, "N" for
 * persisteServidor, "" for text and 0.0 for km. ORMLite reads the fields themselves, so those
 * still hold null in the stored row.
 */
package com.norretec.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class JornadaTrabalho {

    /**
     * idJornada is the primary key and is not generated, so it must be assigned before create.
     * Because getIdJornada reports "0" for null, an unset key and a key of "0" look the same to
     * callers.
     */
    @DatabaseField(generatedId = false, id = true, width = 30)
    private String idJornada;
    @DatabaseField(width = 20)
    private String empresaId;
    @DatabaseField(width = 15)
    private String jornada_id;
    /**
     * Times, the date and the coordinates are kept as strings, so nothing in this class checks
     * their format or range.
     */
    @DatabaseField(width = 10)
    private String hora_inicio;
    @DatabaseField(width = 10)
    private String hora_fim;
    @DatabaseField(width = 1)
    private String status;
    @DatabaseField(width = 10)
    private String data_jornada;
    @DatabaseField(width = 40)
    private String longitudeInicio;
    @DatabaseField(width = 40)
    private String latitudeInicio;
    @DatabaseField(width = 40)
    private String longitudeFim;
    @DatabaseField(width = 40)
    private String latitudeFim;
    /**
     * The km readings are boxed. A null is stored as null even though the getters report 0.0.
     */
    @DatabaseField(width = 10)
    private Double kmInicio;
    @DatabaseField(width = 10)
    private Double kmFim;
    @DatabaseField(width = 1)
    private String persisteServidor;

    public String getEmpresaId() {
        if(empresaId == null) {
            return "0";
        }
        return empresaId;
    }

    public void setEmpresaId(String empresaId) {
        this.empresaId = empresaId;
    }

    public String getIdJornada() {
        if(idJornada == null) {
             return "0";
        }
        return idJornada;
    }

    public void setIdJornada(String idJornada) {
        this.idJornada = idJornada;
    }

    /**
     * Unset reads as "N". The default is never written, so the column stays null until
     * setPersisteServidor runs.
     */
    public String getPersisteServidor() {
        if(persisteServidor == null) {
            return "N";
        }
        return persisteServidor;
    }

    public void setPersisteServidor(String persisteServidor) {
        this.persisteServidor = persisteServidor;
    }

    public String getHora_inicio() {
        if(hora_inicio == null) {
            return "";
        }
        return hora_inicio;
    }

    public void setHora_inicio(String hora_inicio) {
        this.hora_inicio = hora_inicio;
    }

    public String getHora_fim() {
        if(hora_fim == null) {
            return "";
        }
        return hora_fim;
    }

    public void setHora_fim(String hora_fim) {
        this.hora_fim = hora_fim;
    }

    public String getJornada_id() {
        if(jornada_id==null) {
            return "0";
        }
        return jornada_id;
    }

    public void setJornada_id(String jornada_id) {
        this.jornada_id = jornada_id;
    }

    /**
     * An unset status reads as "F", so a newly built record reports "F" before setStatus is
     * called.
     */
    public String getStatus() {
        if(status == null) {
            return "F";
        }
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getData_jornada() {
        if(data_jornada==null) {
            return "";
        }
        return data_jornada;
    }

    public void setData_jornada(String data_jornada) {
        this.data_jornada = data_jornada;
    }

    public String getLongitudeInicio() {
        if(longitudeInicio == null) {
            return "";
        }
        return longitudeInicio;
    }

    public void setLongitudeInicio(String longitudeInicio) {
        this.longitudeInicio = longitudeInicio;
    }

    public String getLatitudeInicio() {
        if(latitudeInicio == null) {
            return "";
        }
        return latitudeInicio;
    }

    public void setLatitudeInicio(String latitudeInicio) {
        this.latitudeInicio = latitudeInicio;
    }

    public String getLongitudeFim() {
        if(longitudeFim == null) {
            return "";
        }
        return longitudeFim;
    }

    public void setLongitudeFim(String longitudeFim) {
        this.longitudeFim = longitudeFim;
    }

    public String getLatitudeFim() {
        if(latitudeFim == null) {
            return "";
        }
        return latitudeFim;
    }

    public void setLatitudeFim(String latitudeFim) {
        this.latitudeFim = latitudeFim;
    }

    /**
     * Example: with only kmInicio set to 120.5, getKmInicio gives 120.5 and getKmFim gives 0.0. A
     * difference taken from the getters would then be -120.5.
     */
    public Double getKmInicio() {
        if(kmInicio ==null) {
            return 0.0;
        }
        return kmInicio;
    }

    public void setKmInicio(Double kmInicio) {
        this.kmInicio = kmInicio;
    }

    public Double getKmFim() {
        if(kmFim == null) {
            return 0.0;
        }
        return kmFim;
    }

    public void setKmFim(Double kmFim) {
        this.kmFim = kmFim;
    }
}
