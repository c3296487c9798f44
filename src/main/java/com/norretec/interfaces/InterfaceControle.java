/*
 * Gives controller classes a generic layer over an InterfaceDAO in which each data operation
 * catches any Exception from the DAO, logs it under the tag Venda+ and reports false or null
 * instead. Filtered queries take lists of AtributosWhere conditions, and many methods first append
 * their own condition, or copies of parent conditions, to the caller's list, so that list is
 * changed by the call and reusing it accumulates conditions.
 */
package com.norretec.interfaces;

import android.util.Log;

import com.norretec.util.AtributosWhere;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/*
* Genéricos devem ser identificados por letras maiusculas, como T ou E, para evitar conflito com nomes de classes ou interfaces
* */
public abstract class InterfaceControle<T> {

    /**
     * Raw InterfaceDAO set once by the subclass constructor; methods cast its untyped results to
     * T.
     */
    protected InterfaceDAO db;

    protected InterfaceControle(InterfaceDAO db) {
        super();
        this.db = db;
    }

    /**
     * True only when add returned without throwing; any exception is logged and turned into false.
     */
    @SuppressWarnings("unchecked")
    public boolean salvar(T obj) {
        boolean inserido = false;
        try {
            db.add(obj);
            inserido = true;
        } catch (Exception ex) {
            Log.e("Venda+", ex.getMessage());
        }
        return inserido;
    }

    /**
     * Lista os registros filtrados por where, ou todos quando where é nulo.
     *
     * @return iterador dos registros, ou null quando não há registros
     */
    public Iterator<T> listar(ArrayList<AtributosWhere> where) {
        // A null where means no filter, and in that branch an empty result yields null rather than
        // an empty iterator, so callers must check for null before iterating.
        try {
            if (where != null) {
                return (Iterator<T>) db.getListarWhereEq(where);
            } else {
                List<T> l = db.getAll();
                if (l != null && l.size() > 0) {
                    return l.iterator();
                }
                return null;
            }
        } catch (Exception ex) {
            Log.e("Venda+", ex.getMessage());
        }
        return null;
    }

    public boolean atualizar(T obj) {
        boolean atualizado = false;
        try {
            db.update(obj);
            atualizado = true;
        } catch (Exception ex) {
            Log.e("Venda+", ex.getMessage());
        }
        return atualizado;
    }

    public boolean deletar(T obj) {
        boolean deletado = false;
        try {
            db.deletar(obj);
            deletado = true;
        } catch (Exception ex) {
            Log.e("Venda+", ex.getMessage());
        }
        return deletado;
    }

    /**
     * False only when InsertOrUpdate threw; true does not tell whether a row was inserted or
     * updated.
     */
    public boolean inserirOuAtualizar(T obj) {
        boolean atualizado = false;
        try {
            db.InsertOrUpdate(obj);
            atualizado = true;
        } catch (Exception ex) {
            Log.e("Venda+", ex.getMessage());
        }
        return atualizado;
    }

    /**
     * Null both when the lookup throws and when the DAO returns null, so the result does not tell
     * the two apart.
     */
    @SuppressWarnings("unchecked")
    public T getByid(String _id) {
        T obj = null;
        try {
            obj = (T) db.getByid(_id);
        } catch (Exception ex) {
            Log.e("Venda+", ex.getMessage());
        }
        return obj;
    }

    /**
     * With a list, appends coluna LIKE valor and passes the whole list to getListarWhereEq;
     * example: where holding [ativo IGUAL 1] becomes [ativo IGUAL 1, nome LIKE x] and stays so
     * after the call.
     */
    @SuppressWarnings("unchecked")
    public Iterator<T> getWhereLike(String coluna, String valor, ArrayList<AtributosWhere> where) {
        try {
            if (where != null) {
                where.add(new AtributosWhere(coluna, valor, AtributosWhere.Where.LIKE));
                return (Iterator<T>) db.getListarWhereEq(where);
            } else {
                return (Iterator<T>) db.getWhereLike(coluna, valor);
            }
        } catch (Exception ex) {
            Log.e("Venda+", ex.getMessage());
        }
        return null;
    }

    /**
     * A non-null list goes to deleteWhere with no parent conditions; null falls through to
     * db.deleteAll.
     */
    public void deleteAll(ArrayList<AtributosWhere> atributos) {
        try {
            if (atributos != null) {
                deleteWhere(atributos,null);
            } else {
                db.deleteAll();
            }
        } catch (Exception ex) {
            Log.e("Venda+", ex.getMessage());
        }
    }

    /**
     * Acrescenta os atributosPai ao filtro where antes de listar ordenado por coluna.
     */
    @SuppressWarnings("unchecked")
    public Iterator<T> getListarWhere(ArrayList<AtributosWhere> where
            , String coluna
            , boolean crescente
            , ArrayList<AtributosWhere> atributosPai
    ) {
        try {
            // Each parent condition is copied into where, so where must be non-null whenever
            // atributosPai is; both branches then run the same sorted query.
            if (atributosPai != null) {
                for (AtributosWhere atributo : atributosPai) {
                    where.add(new AtributosWhere(atributo.getColuna(),
                            atributo.getValor(),
                            atributo.getWhere()));
                }
                return db.getListarWhere(where, coluna, crescente);
            } else {
                return db.getListarWhere(where, coluna, crescente);
            }
        } catch (Exception ex) {
            Log.e("Venda+", ex.getMessage());
        }
        return null;
    }

    /**
     * Same append rule as the three-argument getWhereLike, but results are ordered by coltab,
     * ascending when asc is true.
     */
    public Iterator<T> getWhereLike(String coluna, String valor, String coltab, boolean asc, ArrayList<AtributosWhere> where) {
        try {
            if (where != null) {
                where.add(new AtributosWhere(coluna, valor, AtributosWhere.Where.LIKE));
                return (Iterator<T>) db.getListarWhere(where, coltab, asc);
            } else {
                return db.getWhereLike(coluna, valor, coltab, asc);
            }
        } catch (Exception ex) {
            Log.e("Venda+", ex.getMessage());
        }
        return null;
    }

    /**
     * Appends an IGUAL condition to a given list; otherwise uses the DAO's single-column equality
     * lookup.
     */
    public Iterator<T> getWhereEquals(String coluna, String valor, ArrayList<AtributosWhere> where) {
        try {
            if (where != null) {
                where.add(new AtributosWhere(coluna, valor, AtributosWhere.Where.IGUAL));
                return db.getListarWhereEq(where);
            } else {
                return db.getWhereEquals(coluna, valor);
            }
        } catch (Exception ex) {
            Log.e("Venda+", ex.getMessage());
        }
        return null;
    }

    /**
     * Falls back to 1, without logging, whenever the DAO throws.
     */
    public Long getProximoId(String tabela) {
        Long id = 1L;
        try {
            id = db.getProximoId(tabela);
        } catch (Exception ex) {
            id = 1L;
        }
        return id;
    }

    /**
     * Appends the equality on column where to atributosPai, creating the list when null; example:
     * updateWhere("status", "1", "id", "7", null) sends status 1 with the single condition [id
     * IGUAL 7].
     */
    public boolean updateWhere(String coluna, String valor, String where, String valorWhere , ArrayList<AtributosWhere> atributosPai)
    {
        boolean atualizado = false;
        try {
            if (atributosPai == null) {
                atributosPai = new ArrayList<AtributosWhere>();
            }

            atributosPai.add(new AtributosWhere(where, valorWhere, AtributosWhere.Where.IGUAL));
            atualizado = db.updateWhere(coluna, valor, atributosPai);
        } catch (Exception ex) {
            Log.e("Venda+", ex.getMessage());
        }

        return atualizado;
    }

    /**
     * With a list, appends coluna IGUAL valor and deletes by the whole list; with null, deletes by
     * that one column and value.
     */
    public boolean deleteWhere(String coluna, String valor, ArrayList<AtributosWhere> where) {
        boolean atualizado = false;

        try {
            if (where != null) {
                where.add(new AtributosWhere(coluna, valor, AtributosWhere.Where.IGUAL));
                atualizado = db.deleteWhere(where);
            } else {
                atualizado = db.deleteWhere(coluna, valor);
            }
        } catch (Exception ex) {
            Log.e("Venda+", ex.getMessage());
        }

        return atualizado;
    }

    /**
     * Copies of the parent conditions are appended to where before deleting, so where must be
     * non-null whenever atributosPai is.
     */
    public boolean deleteWhere(ArrayList<AtributosWhere> where,ArrayList<AtributosWhere> atributosPai) {
        boolean atualizado = false;

        try {

                if (atributosPai != null) {
                    for (AtributosWhere items : atributosPai) {
                        where.add(new AtributosWhere(items.getColuna(), items.getValor(), items.getWhere()));
                    }
                    atualizado = db.deleteWhere(where);

                } else {
                    atualizado = db.deleteWhere(where);
                }

        } catch (Exception ex) {
            Log.e("Venda+", ex.getMessage());
        }
        return atualizado;
    }




    /**
     * Returns one record: the first match of the extended list, or the DAO's unique equality
     * lookup when where is null.
     */
    public T getWhereEqualsUnique(String coluna, String valor, ArrayList<AtributosWhere> where) {
        try {
            if (where != null) {
                where.add(new AtributosWhere(coluna, valor, AtributosWhere.Where.IGUAL));
                return (T) db.getListarWhereFirst(where);
            } else {
                return (T) db.getWhereEqualsUnique(coluna, valor);
            }
        } catch (Exception ex) {
            Log.e("Venda+", ex.getMessage());
        }
        return null;
    }

    public T getListarWhereFirst(ArrayList<AtributosWhere> where) {
        try {
            return (T) db.getListarWhereFirst(where);
        } catch (Exception ex) {
            Log.e("Venda+", ex.getMessage());
        }
        return null;
    }
}
