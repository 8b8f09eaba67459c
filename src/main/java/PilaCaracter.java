/**
 * Implementación de una pila de caracteres en arreglos
 *
 */
public class PilaCaracter
{
    private char[] datos; 
    private int cima;
    private int tam;
    
    /**
     * Constructor que crea una pila con el tamaño especificado.
     *
     * @param tam tamaño deseado de la pila
     */
    public PilaCaracter(int tam)
    {
        // A negative tam throws NegativeArraySizeException. With tam 0 the stack is full from the
        // start, so push always returns false.
        datos = new char[tam];
        this.tam = tam;
        cima = -1;
    }
    
    /**
     * Agrega un elemento \texttt{x} a la pila
     *
     * @param x elemento a insertar en la pila
     *
     * @return true si la operación es exitosa, de lo contrario devuelve false
     */
    public boolean push(char x)
    {
        if (!isFull())
        {
            datos[++cima] = x;
            return true;
        }
        
        return false;
    }
    
    /**
     * Extrae el elemento de la cima de la pila
     *
     * @return El elemento de la cima de la pila, si la pila está vacía devuelve espacio
     */
    public char pop()
    {
        if (!isEmpty())
        {
            // A popped space looks the same as the empty-stack result, so check isEmpty first when
            // spaces can be stored.
            return datos[cima--];
        }
        return ' ';
    }
    
    /**
     * Devuelve el elemento de la cima
     *
     * @return El elemento de la cima de la pila
     */
    public char peek()
    {
        // Call this only on a non-empty stack, because cima is used unchecked.
        return datos[cima];
    }
    
    /**
     * Indica si  la pila está vacía
     *
     * @return true si la pila está vacía, de lo contrario false
     */
    public boolean isEmpty()
    {
        return cima == -1;
    }
    
    /**
     * Indica si  la pila está llena
     *
     * @return true si la pila está llena, de lo contrario false
     */
    public boolean isFull()
    {
        return cima ==  tam - 1;
    }
    
    /**
     * Vacía la pila
     */
    public void empty()
    {
        // Old characters stay in datos and can still be read through getAt.
        cima = -1;
    }
    
    /**
     * Método de consulta del tamaño de la pila
     *
     * @return el tamaño de la pila
     */
    public int getTamano()
    {
        // This returns the number of stored elements, not the capacity tam.
        return cima + 1;
    }
    
    /**
     * The index addresses the array directly and ignores cima. It must be in 0..tam-1.
     */
    public char getAt(int i)
    {
        return datos[i];
    }
    
    public void setAt(int i, char obj)
    {
        datos[i] = obj; 
    }

}
