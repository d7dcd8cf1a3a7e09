/*
 * Holds a code, data string and message; Code starts at 1, not 0, so an unassigned Code still
 * reads 1.
 */
package com.belsavex.ichoicespo2.entity;

public class RegistReturn {
    public int Code = 1;
    public String Data;
    public String Message;
}
