/*
 * Holds a rocket's database id, its name, the color number that picks its row background, and the
 * apodo the list shows.
 */
package org.synera.arias.rockets;

public class Rocket {

    private long id;
    private String nombre;
    private int color;
    private String apodo;

    /**
     * Leaves apodo null and id 0; color 0 is drawn with color4.
     */
    public Rocket(){
        this.nombre="";
        this.color=0;
    }

    /**
     * apodo starts equal to the name.
     */
    public Rocket(String nombre,int color){

        this.nombre=nombre;
        this.color=color;
        this.apodo=nombre;
    }

    public void establecerID(long id){
        this.id=id;
    }

    public void establecerNombre(String nombre){
        this.nombre=nombre;
    }

    public void establecerColor(int color){
        this.color=color;
    }

    public void establecerApodo(String apodo){
        this.apodo=apodo;
    }

    public String obtenerNombre(){
        return this.nombre;
    }

    public int obtenerColor(){
        return this.color;
    }

    public long obtenerID(){
        return this.id;
    }

    public String obtenerApodo(){
        return this.apodo;
    }

}
