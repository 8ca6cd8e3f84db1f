// Stub: sustituto de la libreria externa net.obtaria.script; ejecuta los scripts con BeanShell.
package net.obtaria.script.bsh;

import java.io.InputStream;
import java.io.InputStreamReader;

import net.obtaria.script.Interpreter;

public class BSHInterpreter implements Interpreter{
  private bsh.Interpreter interpreter=new bsh.Interpreter();

  public void setVar(String name, Object value) throws Exception{
    interpreter.set(name,value);
  }

  public void execute(InputStream in) throws Exception{
    InputStreamReader reader=new InputStreamReader(in,"UTF-8");
    try{
      interpreter.eval(reader);
    }
    finally{
      reader.close();
    }
  }
}
