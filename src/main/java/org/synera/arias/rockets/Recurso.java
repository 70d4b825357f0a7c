/*
 * Holds one shared item attached to a rocket: either a text or link kept in textoContenido, or a
 * stored file described by its directory ruta, nombreArchivo and byte size tamanio. The tipo
 * string decides which, and obtenerNombre returns the text for TXT and LNK and the file name for
 * any other type.
 */
package org.synera.arias.rockets;

public class Recurso {

    private long id;
    private long rocket_id;
    private String ruta;
    private String tipo;
    private int tamanio;
    private String textoContenido;
    private String nombreArchivo;

    /**
     * Leaves tipo null, so establecerTipo must run before obtenerNombre, which calls equals on
     * tipo.
     */
    public Recurso(){
        this.nombreArchivo="";
    }

    /**
     * For stored files; textoContenido stays null and id stays 0 until establecerID.
     */
    public Recurso(long rocket_id, String ruta, String tipo,int tamanio, String nombreArchivo){

        this.rocket_id=rocket_id;
        this.ruta=ruta;
        this.tipo=tipo;
        this.tamanio=tamanio;
        this.nombreArchivo = nombreArchivo;
    }

    /**
     * For texts and links; ruta and nombreArchivo stay null.
     */
    public Recurso(long rocket_id, String tipo, String textoContenido){

        this.rocket_id = rocket_id;
        this.tipo = tipo;
        this.textoContenido = textoContenido;
    }

    //Metodos para establecer
    public void establecerID(long id){this.id=id;}

    public void establecerRocket_ID(long id){this.rocket_id=id;}

    public void establecerNombreArchivo (String nombre){this.nombreArchivo=nombre;}

    public void establecerRuta(String rutaArchivo){this.ruta=rutaArchivo;}

    public void establecerTipo(String tipoArchivo){this.tipo=tipoArchivo;}

    public void establecerTextoContenido(String texto){this.textoContenido=texto;}

    public void establecerTamanio (int tamanio){this.tamanio=tamanio;}

    //Metodos para obtener
    public long obtenerID(){return this.id;}

    public long obtenerRocket_ID(){return this.rocket_id;}

    public String obtenerNombre(){
        if(this.tipo.equals("TXT") || this.tipo.equals("LNK")){
            return this.textoContenido;
        }else{
            return this.nombreArchivo;
        }
    }

    public String obtenerTipo(){return this.tipo;}

    public String obtenerRuta(){return this.ruta;}

    public String obtenerTexto(){return  this.textoContenido;}

    public int obtenerTamanio(){return this.tamanio;}
}
