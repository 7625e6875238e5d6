/*
 * Prints a fixed greeting line to standard output, then exits.
 */
package com.talsarix.common;

public class App 
{
    public static void main( String[] args )
    {
        System.out.println( "Hello World!" );
    }
}
