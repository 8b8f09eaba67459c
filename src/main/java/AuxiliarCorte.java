/**
 * Par usado al copiar un diagrama: el elemento original que falta por copiar y el nuevo
 * contenedor (hoja o corte ya copiado) en el que debe incluirse su copia.
 */
public class AuxiliarCorte
{
	/**
	 * The element still to be copied.
	 */
	private Elemento mIgualar;
	/**
	 * The container that receives the copy. Both fields are fixed at construction and are not
	 * checked for null.
	 */
	private Elemento mSuper;

	public AuxiliarCorte( Elemento igualar, Elemento contenedor )
	{
		mIgualar = igualar;
		mSuper = contenedor;
	}

	public Elemento getIgualar()
	{
		return mIgualar;
	}

	public Elemento getSuper()
	{
		return mSuper;
	}
}
