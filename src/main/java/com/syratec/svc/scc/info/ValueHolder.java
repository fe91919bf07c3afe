/*
 * Mutable box for one value of any type, null when built with no argument; getValueOrDefault
 * substitutes the default only when the value is null.
 */
package com.syratec.svc.scc.info;

public class ValueHolder<T>
{
	T value;
	
	public ValueHolder()
	{
	}
	
	public ValueHolder(T v)
	{
		value = v;
	}

	public T getValue()
	{
		return value;
	}
	
	public T getValueOrDefault(T defaultValue)
	{
		return (value != null) ? value : defaultValue;
	}

	public void setValue(T value)
	{
		this.value = value;
	}

	@Override
	public String toString()
	{
		return "ValueHolder{" + "value=" + value + '}';
	}
}
