// Stub: sustituto de la libreria externa net.obtaria.script; solo lo que esta libreria usa.
package net.obtaria.script;

public class ScriptUtils{
  // Crea el interprete de la clase indicada.
  public static Interpreter getInterpreter(String className) throws Exception{
    return (Interpreter)Class.forName(className).newInstance();
  }
}
