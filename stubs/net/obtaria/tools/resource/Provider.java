// Stub: sustituto de la libreria externa net.obtaria.tools; solo lo que esta libreria usa.
package net.obtaria.tools.resource;

import java.io.InputStream;

/**
 * Abre un recurso por nombre. Lo entrega quien usa la libreria.
 */
public interface Provider{
  InputStream getResourceAsStream(String name) throws Exception;
}
