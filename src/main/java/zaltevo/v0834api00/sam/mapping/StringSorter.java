package zaltevo.v0834api00.sam.mapping;

/**
 * Sorts the labels and the objects that the mapping dialogs list.
 */
class StringSorter
{
	/**
	 * Sorts the strings of the array in place, in ascending order; null entries come first.
	 * @param strings the strings to sort
	 */
	public static void sortStringArray(String[] strings)
	{
		if (strings == null)
			return;

		for (int i = 1; i < strings.length; i++)
		{
			String current = strings[i];
			int j = i - 1;

			while (j >= 0 && compareStrings(strings[j], current) > 0)
			{
				strings[j + 1] = strings[j];
				j--;
			}
			strings[j + 1] = current;
		}
	}

	/**
	 * Sorts the part of the array from index <code>from</code> up to (not including)
	 * index <code>to</code> in place, in the order the comparer gives.
	 * @param objects the array holding the objects to sort
	 * @param from the index of the first object to sort
	 * @param to the index after the last object to sort
	 * @param comparer compares two objects of the part
	 */
	public static void sortArraySubset(Object[] objects, int from, int to, CompareInterface comparer)
	{
		if (objects == null)
			return;
		if (to > objects.length)
			to = objects.length;

		for (int i = from + 1; i < to; i++)
		{
			Object current = objects[i];
			int j = i - 1;

			while (j >= from && comparer.compareObjects(objects[j], current) > 0)
			{
				objects[j + 1] = objects[j];
				j--;
			}
			objects[j + 1] = current;
		}
	}

	private static int compareStrings(String first, String second)
	{
		if (first == null)
			return (second == null) ? 0 : -1;
		if (second == null)
			return 1;
		return first.compareTo(second);
	}
}
