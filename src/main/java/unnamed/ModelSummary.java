/*
 * Plain holder for a model's brand, name, score and rank.
 */
package unnamed;

public class ModelSummary
{
	public String brand;
	public String modelName;
	public int score;
	public int rank;
}
