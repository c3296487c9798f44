/*
 * Abstract base for entity data-access classes built on ORMLite. Subclasses supply the
 * String-keyed Dao and the basic CRUD methods. The concrete methods here build queries, deletes
 * and updates on top of getDao(), calling it afresh each time rather than keeping any state. The
 * filtered methods turn a list of AtributosWhere entries into one Where clause, joining each entry
 * after the first with the operator that entry carries. Most failures are caught and logged under
 * the "Venda+" tag, so callers get null, false or a default value instead of an exception.
 */
package com.norretec.interfaces;

import android.util.Log;

import com.norretec.util.AtributosWhere;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.PreparedUpdate;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class InterfaceDAO<T> {

    /**
     * Every concrete helper below starts from this Dao, so subclasses must return a working Dao
     * for T before any of them is used.
     */
    public abstract Dao<T, String> getDao();

    public abstract List<T> getAll() throws SQLException;

    public abstract void add(T entidade) throws SQLException;

    public abstract void deletar(T entidade) throws SQLException;

    public abstract void update(T entidade) throws SQLException ;

    public abstract void InsertOrUpdate(T entidade) throws SQLException;

    public abstract T getByid(String id) throws SQLException;

    /**
     * Returns the first match of an equality query on one column and ignores any further matches.
     * Returns null when nothing matches, or when getWhereEquals has already logged an error and
     * returned null.
     */
    public T getWhereEqualsUnique(String campo, String valor) {
        T e = null;

        try {
            Iterator<T> entidades = getWhereEquals(campo, valor);

            if (entidades != null) {
                if (entidades.hasNext()) {
                    e = entidades.next();
                }
            }

        } catch (Exception ex) {
            Log.e("Venda+", ex.getMessage());
        }
        return e;
    }

    /**
     * Filters one column with LIKE and returns an iterator over the matches, or null if building
     * or running the query throws.
     */
    public Iterator<T> getWhereLike(String campo, String valor) {

        Iterator<T> entidades = null;

        try {
            QueryBuilder<T, String> queryBuilder = getDao().queryBuilder();
            // Clears any clause the builder's where already holds, so the LIKE below is its only
            // condition.
            queryBuilder.where().clear();
            // valor is passed as-is, so % and _ in it act as LIKE wildcards, and a value with no
            // wildcard matches like equality.
            queryBuilder.where().like(campo, valor);

            PreparedQuery<T> preparedQuery = queryBuilder.prepare();
            // query loads the whole result list first, and the returned iterator walks that
            // in-memory list.
            entidades = getDao().query(preparedQuery).iterator();

        } catch (Exception e) {
            Log.e("Venda+", e.getMessage());
        }

        return entidades;
    }

    /**
     * Deletes rows whose column matches valor by LIKE, so wildcards in valor widen the delete.
     * Returns true only when the delete ran without throwing.
     */
    public boolean deleteWhere(String campo, String valor) {
        DeleteBuilder<T, String> queryBuilder = getDao().deleteBuilder();
        try {
            queryBuilder.where().like(campo, valor);
            queryBuilder.delete();
            return true;
        } catch (Exception e) {
            Log.e("Venda+", e.getMessage());
        }

        return false;
    }

    /**
     * Deletes the rows matching the combined conditions and returns false after logging if
     * building the clause or running the delete throws.
     */
    public boolean deleteWhere(ArrayList<AtributosWhere> atributos) {
        DeleteBuilder<T, String> queryBuilder = getDao().deleteBuilder();

        Where<T, String> where = queryBuilder.where();

        // contador counts the entries so that a joining operator is applied only from the second
        // entry on. The first entry's operator is never read.
        int contador = 0;

        try {

            for (AtributosWhere a : atributos) {
                contador++;

                // ORMLite's and()/or() join the clause already added with the next one, so each
                // operator belongs to the entry it precedes. Example: [(x IGUAL 1), (y MAIOR 5,
                // AND)] gives x = 1 AND y > 5.
                if (contador > 1) {

                    if (a.getOperador() == AtributosWhere.Operador.AND) {
                        where.and();
                    } else if (a.getOperador() == AtributosWhere.Operador.OR) {
                        where.or();
                    }
                }
                // In this method only these five comparison kinds add a clause, and getValor2 is
                // never read.
                if (a.getWhere() == AtributosWhere.Where.IGUAL) {
                    where.eq(a.getColuna(), a.getValor());
                } else if (a.getWhere() == AtributosWhere.Where.DIFERENTE) {
                    where.ne(a.getColuna(), a.getValor());
                } else if (a.getWhere() == AtributosWhere.Where.MAIOR) {
                    where.gt(a.getColuna(), a.getValor());
                } else if (a.getWhere() == AtributosWhere.Where.MENOR) {
                    where.lt(a.getColuna(), a.getValor());
                } else if (a.getWhere() == AtributosWhere.Where.LIKE) {
                    where.like(a.getColuna(), a.getValor());
                }
            }

            queryBuilder.delete();
            return true;
        } catch (Exception e) {
            Log.e("Venda+", e.getMessage());
        }

        return false;
    }

    /**
     * Deletes every row, because the builder is given no where clause. An SQLException is logged
     * and not rethrown, so the caller cannot tell that it failed.
     */
    public void deleteAll() {

        DeleteBuilder<T, String> queryBuilder = getDao().deleteBuilder();
        try {
            queryBuilder.delete();
        } catch (SQLException e) {
            Log.e("Venda+", e.getMessage());
        }

    }

    /**
     * Runs raw SQL through the Dao and reports the outcome as text: either the fixed success
     * message or the SQLException's message. It never throws SQLException.
     */
    public String execSql(String sql) {
        try {
            getDao().executeRaw(sql);
            return "sql Executado com sucesso!";
        } catch (SQLException e) {
            return e.getMessage();
        }
    }

    /**
     * Checks whether any row of tabela has campo equal to valor. tabela and campo are concatenated
     * into the SQL text, and only valor is bound to the ? placeholder. An SQLException gives
     * false, the same as no match.
     */
    public boolean getExiste(String tabela, String campo, String valor) {
        GenericRawResults<String[]> rawResults;
        try {
            rawResults = getDao().queryRaw("select distinct " + campo + " from " + tabela + " where " + campo + " = ?", valor);
            // DISTINCT on a column filtered to a single value leaves at most one row, so an empty
            // result means no match.
            return !rawResults.getResults().isEmpty();
        } catch (SQLException e) {
        }

        return false;
    }

    /**
     * Builds the filter from atributos in the same way as deleteWhere and also accepts BETWEEN.
     * Returns the first matching row, or null when there is none or an SQLException was logged.
     */
    public T getListarWhereFirst(ArrayList<AtributosWhere> atributos) {
        QueryBuilder<T, String> qb = getDao().queryBuilder();
        Where<T, String> where = qb.where();
        int contador = 0;
        try {
            for (AtributosWhere a : atributos) {
                contador++;
                if (contador > 1) {
                    if (a.getOperador() == AtributosWhere.Operador.AND) {
                        where.and();
                    } else if (a.getOperador() == AtributosWhere.Operador.OR) {
                        where.or();
                    }
                }
                // Each entry becomes one ORMLite comparison on getColuna. BETWEEN uses getValor as
                // the lower bound and getValor2 as the upper bound.
                if (a.getWhere() == AtributosWhere.Where.IGUAL) {
                    where.eq(a.getColuna(), a.getValor());
                } else if (a.getWhere() == AtributosWhere.Where.DIFERENTE) {
                    where.ne(a.getColuna(), a.getValor());
                } else if (a.getWhere() == AtributosWhere.Where.MAIOR) {
                    where.gt(a.getColuna(), a.getValor());
                } else if (a.getWhere() == AtributosWhere.Where.MENOR) {
                    where.lt(a.getColuna(), a.getValor());
                } else if (a.getWhere() == AtributosWhere.Where.LIKE) {
                    where.like(a.getColuna(), a.getValor());
                } else if (a.getWhere() == AtributosWhere.Where.BETWEEN) {
                    where.between(a.getColuna(), a.getValor(), a.getValor2());
                }
            }

            PreparedQuery<T> preparedQuery = qb.prepare();

            // The query sets no limit, so the full result list is loaded before the first element
            // is taken.
            Iterator<T> entidades = getDao().query(preparedQuery).iterator();
            if (entidades.hasNext()) {
                return entidades.next();
            }

        } catch (SQLException e) {
            Log.e("Venda+", e.getMessage());
        }
        return null;
    }

    /**
     * Uses the same filter building as getListarWhereFirst but returns an iterator over all
     * matches, or null after logging an SQLException.
     */
    public Iterator<T> getListarWhereEq(ArrayList<AtributosWhere> atributos) {
        QueryBuilder<T, String> qb = getDao().queryBuilder();
        Where<T, String> where = qb.where();
        int contador = 0;
        try {
            for (AtributosWhere a : atributos) {
                contador++;
                if (contador > 1) {
                    if (a.getOperador() == AtributosWhere.Operador.AND) {
                        where.and();
                    } else if (a.getOperador() == AtributosWhere.Operador.OR) {
                        where.or();
                    }
                }
                if (a.getWhere() == AtributosWhere.Where.IGUAL) {
                    where.eq(a.getColuna(), a.getValor());
                } else if (a.getWhere() == AtributosWhere.Where.DIFERENTE) {
                    where.ne(a.getColuna(), a.getValor());
                } else if (a.getWhere() == AtributosWhere.Where.MAIOR) {
                    where.gt(a.getColuna(), a.getValor());
                } else if (a.getWhere() == AtributosWhere.Where.MENOR) {
                    where.lt(a.getColuna(), a.getValor());
                } else if (a.getWhere() == AtributosWhere.Where.LIKE) {
                    where.like(a.getColuna(), a.getValor());
                } else if (a.getWhere() == AtributosWhere.Where.BETWEEN) {
                    where.between(a.getColuna(), a.getValor(), a.getValor2());
                }
            }

            PreparedQuery<T> preparedQuery = qb.prepare();

            Iterator<T> entidades = getDao().query(preparedQuery).iterator();

            return entidades;

        } catch (SQLException e) {
            Log.e("Venda+", e.getMessage());
        }
        return null;
    }

    /**
     * Same as getListarWhereEq, plus IS_NULL and IS_NOT_NULL, which use only the column and ignore
     * the values, and an optional sort on one column.
     */
    public Iterator<T> getListarWhere(ArrayList<AtributosWhere> atributos, String orderBy, boolean asc) {
        QueryBuilder<T, String> qb = getDao().queryBuilder();
        Where<T, String> where = qb.where();
        int contador = 0;
        try {
            for (AtributosWhere a : atributos) {
                contador++;
                if (contador > 1) {
                    if (a.getOperador() == AtributosWhere.Operador.AND) {
                        where.and();
                    } else if (a.getOperador() == AtributosWhere.Operador.OR) {
                        where.or();
                    }
                }
                if (a.getWhere() == AtributosWhere.Where.IGUAL) {
                    where.eq(a.getColuna(), a.getValor());
                } else if (a.getWhere() == AtributosWhere.Where.DIFERENTE) {
                    where.ne(a.getColuna(), a.getValor());
                } else if (a.getWhere() == AtributosWhere.Where.MAIOR) {
                    where.gt(a.getColuna(), a.getValor());
                } else if (a.getWhere() == AtributosWhere.Where.MENOR) {
                    where.lt(a.getColuna(), a.getValor());
                } else if (a.getWhere() == AtributosWhere.Where.LIKE) {
                    where.like(a.getColuna(), a.getValor());
                } else if (a.getWhere() == AtributosWhere.Where.BETWEEN) {
                    where.between(a.getColuna(), a.getValor(), a.getValor2());
                } else if (a.getWhere() == AtributosWhere.Where.IS_NULL) {
                    where.isNull(a.getColuna());
                } else if (a.getWhere() == AtributosWhere.Where.IS_NOT_NULL) {
                    where.isNotNull(a.getColuna());
                }
            }
            // Sorting is skipped when orderBy is null, empty or only whitespace, and asc then has
            // no effect.
            if (orderBy != null && !orderBy.trim().equals("")) {
                qb.orderBy(orderBy, asc);
            }

            PreparedQuery<T> preparedQuery = qb.prepare();

            Iterator<T> entidades = getDao().query(preparedQuery).iterator();

            return entidades;

        } catch (SQLException e) {
            Log.e("Venda+", e.getMessage());
        }
        return null;
    }

    /**
     * LIKE query with ordering. Here, unlike getListarWhere, orderBy is passed on without any
     * check, and any failure returns null after logging.
     */
    public Iterator<T> getWhereLike(String campo, String valor, String orderBy, boolean asc) {

        Iterator<T> entidades = null;

        try {
            QueryBuilder<T, String> queryBuilder = getDao().queryBuilder();
            queryBuilder.where().clear();
            queryBuilder.where().like(campo, valor);
            queryBuilder.orderBy(orderBy, asc);

            PreparedQuery<T> preparedQuery = queryBuilder.prepare();
            entidades = getDao().query(preparedQuery).iterator();

        } catch (Exception e) {
            Log.e("Venda+", e.getMessage());
        }

        return entidades;
    }

    /**
     * Equality query on one column, which getWhereEqualsUnique reads from. Returns null if
     * building or running the query throws.
     */
    public Iterator<T> getWhereEquals(String campo, String valor) {

        Iterator<T> entidades = null;

        try {

            QueryBuilder<T, String> queryBuilder = getDao().queryBuilder();
            queryBuilder.where().clear();
            queryBuilder.where().eq(campo, valor);

            PreparedQuery<T> preparedQuery = queryBuilder.prepare();
            entidades = getDao().query(preparedQuery).iterator();

        } catch (Exception e) {
            Log.e("Venda+", e.getMessage());
        }
        return entidades;

    }

    /**
     * Computes the next numeric id as the largest value of campo, cast to INTEGER, plus one.
     * Example: the stored values "7", "12" and "9" cast to 7, 12 and 9, so MAX is 12 and the
     * result is 13, where a text comparison would have picked "9". Any exception returns 1,
     * including an empty table whose null MAX fails to parse.
     */
    public Long getProximoId(String campo) {
        String[] rowValues;
        try {
            QueryBuilder<T, String> queryBuilder = getDao().queryBuilder();

            // selectRaw replaces the entity columns, so the statement returns only this aggregate
            // value.
            queryBuilder.selectRaw("MAX(CAST(" + campo + " AS INTEGER))  ");
            // Only the builder's SQL text is used. It runs as a raw query, so the result comes
            // back as string arrays rather than entities.
            GenericRawResults<String[]> rawResults = getDao().queryRaw(queryBuilder.prepareStatementString());
            // An aggregate without GROUP BY returns exactly one row, so index 0 is that row and
            // its first column holds the MAX value.
            rowValues = rawResults.getResults().get(0);

            long Id = Long.valueOf(rowValues[0]);
            return (Id + 1);

        } catch (Exception e) {
            return 1L;
        }

    }

    /**
     * Sets campo to novoValor on every row matching atributos. The clause is built as in the query
     * methods, with BETWEEN but without IS_NULL or IS_NOT_NULL. Returns false after logging any
     * exception.
     */
    public boolean updateWhere(String campo, String novoValor, ArrayList<AtributosWhere> atributos) {

        int contador = 0;
        try {

            UpdateBuilder<T, String> updateBuilder = getDao().updateBuilder();

            updateBuilder.updateColumnValue(campo, novoValor);

            Where<T, String> where = updateBuilder.where();

            for (AtributosWhere a : atributos) {
                contador++;

                if (contador > 1) {
                    if (a.getOperador() == AtributosWhere.Operador.AND) {
                        where.and();
                    } else if (a.getOperador() == AtributosWhere.Operador.OR) {
                        where.or();
                    }
                }
                if (a.getWhere() == AtributosWhere.Where.IGUAL) {
                    where.eq(a.getColuna(), a.getValor());
                } else if (a.getWhere() == AtributosWhere.Where.DIFERENTE) {
                    where.ne(a.getColuna(), a.getValor());
                } else if (a.getWhere() == AtributosWhere.Where.MAIOR) {
                    where.gt(a.getColuna(), a.getValor());
                } else if (a.getWhere() == AtributosWhere.Where.MENOR) {
                    where.lt(a.getColuna(), a.getValor());
                } else if (a.getWhere() == AtributosWhere.Where.LIKE) {
                    where.like(a.getColuna(), a.getValor());
                } else if (a.getWhere() == AtributosWhere.Where.BETWEEN) {
                    where.between(a.getColuna(), a.getValor(), a.getValor2());
                }
            }

            PreparedUpdate<T> preparedUpdate = updateBuilder.prepare();
            // The count of changed rows is discarded, so true means only that the statement ran,
            // even when no row matched.
            getDao().update(preparedUpdate);
            return true;

        } catch (Exception e) {
            Log.e("Venda+", e.getMessage());
            return false;
        }
    }

}
